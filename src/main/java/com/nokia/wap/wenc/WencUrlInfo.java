package com.nokia.wap.wenc;

/**
 *  Additional information about the URL and the XML entity that was referenced by a file URL.
 *
 */

public interface WencUrlInfo {

/** @socketdoc
    This is used to notify the caller what the accessed URL is.

    @return  the URL (as a JAVA string) that was opened.
 */
    public String getUrl() throws WencException;


/** @socketdoc
    This may be used to provide additional information about the XML file being read.

    @return            the character encoding of the stream.
 */
    public String getChEncoding() throws WencException;

/** @socketdoc
      This is used to advise whether the encoding returned by getChEncoding should be forced
      onto the reader of the XML file.

      @return     Whether to force the file to be read with this encoding.
 */
    public boolean getForceEncoding() throws WencException;

 }
