/*
 * Holds the native result handle produced by the encoder. accessEncodedDocument and the indexed
 * native getters work through m_result. The three iterator methods wrap those getters, so callers
 * can step through errors, numeric info and text info by index until a native call throws.
 */
package com.nokia.wap.wenc;

import com.nokia.wap.wenc.jniutil.APIParamPtr;

import java.util.Iterator;

/**  
 * The result returned by the WBXML encoder.  
 */
public class WencResult implements WencConstants {

	static { 
	    // The library is loaded here as well, so these native methods can link when this class
	    // initializes.
	    System.loadLibrary("wss_wenc"); 
	}

    private APIParamPtr m_result;

    WencResult(APIParamPtr m_result){
	    this.m_result = m_result;
    }

    public native void destroy() throws WencException;

    public native byte[] accessEncodedDocument() throws WencException;

    public Iterator getError(){
        return new WencResultGetErrorIterator(this);
    }

    public Iterator getNumericInfo(int requestedInfo) {
        return new WencResultGetNumericInfoIterator(this , requestedInfo);
    }

    public Iterator getTextInfo(int requestedInfo) {
        return new WencResultGetTextInfoIterator(this, requestedInfo);
    }

    native int getErrorInt(int index) throws WencException;

    native int getNumericInfoInt(int requestedInfo, int index)
                            throws WencException;

    native String getTextInfoString(int requestedInfo, int index)
                    throws WencException;

}
