package com.nokia.wap.wenc;

import com.nokia.wap.wenc.jniutil.APIParamPtr;

import java.util.Iterator;

/**
 *  <p>
 *  The Wenc class is used to create encoding objects that encode objects of a 
 *  particular type of XML document.  The created encoding objects are capable of 
 *  satisfying many encoding requests.
 *  </p>
 *
 */

public class Wenc implements WencConstants {

	static { 

	    // The module needs to be loaded.
		System.loadLibrary("wss_wenc"); 
	}


    private APIParamPtr m_encoder = new APIParamPtr();

    private WencUrlFunctions m_urlFunctions;

    public native void create(int docType, int mask, byte[] buffer, int offset,
              int numBytes, WencUrlFunctions urlFunctions) throws WencException;

	/** @socketdoc
	Create an instance of the encoder using the whole buffer.
	
	@param docType  Name of the DTD handled by this engine.
	@param mask  Specifies how the encoder should encode the document.
	@param buffer  The data to be used.
	@param urlFunctions  The functions used to open URLs.
    */
    public void create(int docType, int mask, byte[] buffer, 
          WencUrlFunctions urlFunctions) throws WencException {
        create(docType, mask, buffer, 0, buffer.length, urlFunctions);
    }

    public native void destroy() throws WencException;

    public native void setFeature(int feature) throws WencException;

    public native void enableAllEncodings() throws WencException;

    public native void enableEncoding(String chEncoding) throws WencException;

    public native boolean enabledCharEnc(String chEncoding) throws WencException;

    public native void addVtorSet(byte[] buffer, int offset, int numBytes) throws WencException;

    public void addVtorSet(byte[] buffer) throws WencException {
        addVtorSet(buffer, 0, buffer == null ? 0 : buffer.length);
    }

    public Iterator getEncoderInfo(int requestedInfo) {
        return new WencGetEncoderInfoIterator(this, requestedInfo);
    }

    native String getEncoderInfoString(int requestedInfo, int index)
             throws WencException;

    public native WencResult encode(byte[] data, int offset, int numBytes, String urlBase,
              boolean forceEncoding, String chEncoding,
              byte wbxmlVersion, String toPublicID) throws WencException;

    public WencResult encode(byte[] data, String urlBase,
              boolean forceEncoding, String chEncoding,
              byte wbxmlVersion, String toPublicID) throws WencException {
        return encode(data, 0, data == null ? 0 : data.length, urlBase, forceEncoding, chEncoding,
                wbxmlVersion, toPublicID);
    }

    public native void addCharEncAlias(String chEncoding, String alias)
         throws WencException;

    public native boolean config(String cfgString) throws WencException;

    public native boolean existsCharEnc(String chEncoding) throws WencException;

    protected void finalize() throws Throwable {
        destroy();
	    super.finalize();
    }

    public static WencUrlFunctions getDefaultUrlFunctions(){
       return new DefaultUrlFunctions();
    }
}
