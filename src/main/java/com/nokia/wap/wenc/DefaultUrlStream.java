package com.nokia.wap.wenc;

/**
 *  The WBXML encoder uses the URL functions to read XML files referenced by a URL (i.e. uses
 *  the system ID of an entity to open a file).
 *
 *  This is the default implementation of the WencUrlStream interface. It can be used by JAVA
 *  implementations to read files specified by URLs.
 *
 *  @see Wenc#getDefaultUrlFunctions
 *  @see DefaultUrlFunctions
*/
/* package */class DefaultUrlStream implements WencUrlStream, WencUrlInfo, WencConstants {

    /** @socketdoc
        The input stream used by the default encoder URL functions.
    */
    private java.io.InputStream inputStream;
    private String generatedUrl;
    private String encoding;
    private boolean forceEncoding;

    /** @socketdoc
        Read data from the URL into the supplied byte buffer. It returns the number of bytes
        stored in the array or zero if there is no more data to be read, or an error exception
        if the call is unsuccessful.

        @param byteArray the array to fill with the data
        @return only returns nonzero values if the end of the document has not been reached.
    */
    public int read(byte[] byteArray) throws WencException {
        if (inputStream == null) {
            return 0;
        }

        int retVal;
        try {
            retVal = inputStream.read(byteArray);
        }
        catch(java.io.IOException e) {
            throw new WencException(WSS_ERR_GENERIC_ERROR);
        }

        if (retVal == -1) {
            retVal = 0;
        }
        return retVal;
    }

    private static final String charset = "charset=";
    private static final String defaultEncoding = "ISO-8859-1";

    /** @socketdoc
        Close the URL and release all resources associated with it.
    */
    public void close() throws WencException {
        if (inputStream != null) {
            try {
                inputStream.close();
            }
            catch(java.io.IOException e) {
                throw new WencException(WSS_ERR_GENERIC_ERROR);
            }
            finally {
                inputStream = null;
            }
        }
    }

    /** @socketdoc
        Returns the URL information of this stream, which is the stream itself.
     */
    public WencUrlInfo info() throws WencException{
        return this;
    }

    public String getChEncoding() throws WencException {
        return encoding;
    }

    public String getUrl() throws WencException {
        return generatedUrl;
    }

    public boolean getForceEncoding() throws WencException {
        return forceEncoding;
    }

    DefaultUrlStream(String publicID, String systemID, String baseURL, int fileType, String encodingIn) throws java.io.IOException {
        java.net.URL base;
        if (baseURL != null) {
            base = new java.net.URL(baseURL);
        }
        else {
            base = null;
        }
        java.net.URL url = new java.net.URL(base, systemID);
        java.net.URLConnection connection = url.openConnection();
        generatedUrl = url.toExternalForm();
        encoding = calcEncoding(connection.getContentType());
        forceEncoding = (encoding != null);
        if (encoding == null) {
            encoding = defaultEncoding;
        }
        inputStream = connection.getInputStream();
    }

    // Extracts the charset parameter from a content type, or null if there is none.
    private String calcEncoding(String s) {
        if (s == null) {
            return null;
        }

        int index = s.indexOf(charset);

        if (index == -1) {
            return null;
        }

        index += charset.length();

        int end = s.indexOf(" ", index);

        if (end == -1) {
            end = s.length();
        }

        s = s.substring(index, end);

        if (s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }

        return s;
    }
}
