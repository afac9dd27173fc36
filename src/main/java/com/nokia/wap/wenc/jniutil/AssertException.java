package com.nokia.wap.wenc.jniutil;

/**
 *        This class is only thrown by Assert.
 */
public final class AssertException
extends RuntimeException
{
}
