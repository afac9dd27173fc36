package com.nokia.wap.wenc.jniutil;

/**
 * This class represents a String parameter.
 */
public final class APIParamString
extends APIParam
{
// Public operations

    public String toString()
    {
        // Returns m_value directly, so the result is null while it is unset.
        return m_value;
    }

    private String m_value;
}
