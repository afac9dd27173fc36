package com.nokia.wap.wenc.jniutil;

/**
 *        This class acts as a base class for all enumerations.
 */
public abstract class Enumeration
{
// Public operations

    /**
     * Returns the value of the enumeration as an integer.
     */
    public int toInt()
    {
        return m_value;
    }

// Constructor

    protected Enumeration(int value)
    {
        // The value is fixed here, and toInt() returns it unchanged.
        m_value = value;
    }

// Data

    private int m_value;
}
