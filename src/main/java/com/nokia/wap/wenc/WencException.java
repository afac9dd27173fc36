/*
 * Carries an encoder error code together with a fixed text name for that code. Exceptions built
 * with no arguments or from a message string use WSS_OK, and getMessage then falls back to the
 * superclass message.
 */
package com.nokia.wap.wenc;

import com.nokia.wap.wenc.jniutil.APIException;

/**
 *  A wrapper class for the exceptions thrown by the WBXML encoder. 
 */
 public class WencException extends APIException implements WencConstants {
    private int errorCode;
    private String errorMsg;

    public WencException(){
        errorCode = WSS_OK;
        errorMsg = null;
    }

    public WencException(String msg){
        super(msg);
        errorCode = WSS_OK;
        errorMsg = null;
    }
    /**
     * Codes 1, 2 and 4 each get their own name. Code 3 and any unlisted value, such as 99, fall
     * through to WSS_ERR_GENERIC_ERROR.
     */
    public WencException(int code){
        errorCode = code;
        switch(errorCode){
            case WSS_ERR_OUT_OF_MEMORY: 
                errorMsg = "WSS_ERR_OUT_OF_MEMORY";
            break;
            case WSS_ERR_INVALID_PARAMETER: 
                errorMsg =  "WSS_ERR_INVALID_PARAMETER";
            break;
            case WSS_ERR_END_OF_ENUMERATION: 
                errorMsg =  "WSS_ERR_END_OF_ENUMERATION";
            break; 
            case WSS_ERR_GENERIC_ERROR: 
            default:
                errorMsg = "WSS_ERR_GENERIC_ERROR";
            break; 
        }
    }
    
    public int getErrorCode(){
        return errorCode;
    }
    public String getMessage(){
        // WSS_OK marks the no-argument and message constructors, so a code of 0 passed to the int
        // constructor also returns the superclass message rather than errorMsg.
        if(errorCode == WSS_OK){
            return super.getMessage();
        }else{
            return errorMsg;
        }
    }
}
