package com.nokia.wap.wenc;

/**
 *  This interface defines the methods needed to read URL and file XML data.
 *
 */

public interface WencUrlStream {

/** @socketdoc
    Read data from the URL into the supplied byte buffer. It returns the number of bytes stored
    in the array or zero if there is no more data to be read, or an error exception if the
    call is unsuccessful.

    @return the number of bytes successfully read from the stream, or zero at the end of the data.
 */
    public int read(byte[] byteArray) throws WencException;

/** @socketdoc
    Close the URL and release all resources associated with it.

    @exception WencException if the stream cannot be closed correctly.
 */
   public void close() throws WencException;

/** @socketdoc
      Returns the URL information for this stream.

      @return an object that implements the WencUrlInfo interface.
 */
    public WencUrlInfo info() throws WencException;

 }
