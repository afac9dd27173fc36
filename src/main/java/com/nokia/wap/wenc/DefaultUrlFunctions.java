package com.nokia.wap.wenc;

/**
 *  The WBXML encoder uses the URL functions to read XML files referenced by a URL (i.e. uses
 *  the system ID of an entity to open a file).
 *
 *  This is the default implementation of the WencUrlFunctions interface. It can be used by JAVA
 *  implementations to read files specified by URLs.
 *
 *  @see DefaultUrlStream
*/
/* package */ class DefaultUrlFunctions implements WencUrlFunctions, WencConstants {

/** @socketdoc
    Open a URL so its data can be read. This implementation uses java.net.URL and its
    associated classes to provide this functionality.

    If the URL cannot be opened, a WencException with the WSS_ERR_GENERIC_ERROR code is thrown.

    @param publicID  The public ID of the referenced file (not used by this implementation).
    @param systemID  The system ID of the referenced file, resolved against baseURL.
    @param baseURL   The URL of the entity that referenced this file, or null if there is none.
    @param fileType  The kind of file being opened (one of the WSS_URL_XML_ values).
    @param encoding  The requested character encoding (not used by this implementation).
    @return          A stream for reading the opened file.
*/

    public WencUrlStream open(String publicID, String systemID, String baseURL, int fileType, String encoding) throws WencException {
        try {
            return new DefaultUrlStream(publicID, systemID, baseURL, fileType, encoding);
        } catch (java.io.IOException e) {
            throw new WencException(WSS_ERR_GENERIC_ERROR);
        }
    }
}
