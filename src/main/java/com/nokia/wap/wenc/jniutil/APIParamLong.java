package com.nokia.wap.wenc.jniutil;

/**
 *        This class represents a long parameter.
 */
public final class APIParamLong
extends APIParam
{
// Public operations

    public long toLong()
    {
        return m_value;
    }

    public String toString()
    {
        // Decimal form of all 64 bits; 5000000000 gives "5000000000".
        return Long.toString(m_value);
    }

    private long m_value;
}
