package com.nokia.wap.wenc;

/**
 *  The "functions" that the WBXML encoder uses to read URL files.
 *
 */

public interface WencUrlFunctions {

/** @socketdoc
      Open a URL so its data can be read.

      @param publicID  The public ID of the referenced file.
      @param systemID  The system ID of the referenced file.
      @param baseURL   The URL of the entity that referenced this file, or null if there is none.
      @param fileType  The kind of file being opened (one of the WSS_URL_XML_ values).
      @param encoding  The requested character encoding.
      @return          An object that implements the WencUrlStream interface for the opened file.
      @exception WencException if the file cannot be opened.
 */
    public WencUrlStream open(String publicID, String systemID, String baseURL, int fileType, String encoding) throws WencException;
}
