package com.nokia.wap.wenc.jniutil;

/**
 *        This class represents a buffer of data.
 */
public final class APIParamBuff
extends APIParam
{
// Public operations

    public byte[] toByteArray()
    {
        // Returns the array itself, so a caller's changes alter this parameter.
        return m_value;
    }

    private byte[] m_value;
}
