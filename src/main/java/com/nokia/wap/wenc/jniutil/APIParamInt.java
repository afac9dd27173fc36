package com.nokia.wap.wenc.jniutil;

/**
 *        This class represents an int parameter.
 */
public final class APIParamInt
extends APIParam
{
// Public operations

    public int toInt()
    {
        return m_value;
    }

    public String toString()
    {
        // Decimal form, so a value of -42 gives "-42".
        return Integer.toString(m_value);
    }

    private int m_value;
}
