package com.nokia.wap.wenc.jniutil;

/**
 * This class represents a boolean parameter.
 */
public final class APIParamBoolean
extends APIParam
{
// Public operations

    public boolean toBoolean()
    {
        return m_value;
    }

    /**
     * No constructor or setter is shown; toBoolean() only reads this field.
     */
    private boolean m_value;
}
