package com.nokia.wap.wenc.jniutil;

/**
 *        This class represents a C pointer.
 */
public final class APIParamPtr
extends APIParam
{
// Public operations

    public boolean isNULL()
    {
        int size = size();
        // The pointer counts as NULL only when all size() bytes are zero.
        for (int i=0; i<size; i++)
            if (m_value[i] != 0)
                return false;
        return true;
    }

// Private operations

    private static final native int size();

// Data

    private byte[] m_value = new byte[size()];


// Static initialization

    static 
    {
        // The library must be loaded before size() runs, since each instance calls it.
        System.loadLibrary("wss_jniutil");
    }
}
