package com.nokia.wap.wenc.jniutil;

/**
 *        This class implements the Assert support class.
 */
public final class Assert {

    // Check that the flag is true, otherwise throw an
    // AssertException. If the value is true nothing is done.

    public static final void that(boolean flag)
    {
        // Throws with no message; it is unchecked, so callers need no throws clause.
        if (!flag)
            throw new AssertException();
    }

// Data

    private final static boolean c_enabled = true;
}
