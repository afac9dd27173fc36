package com.nokia.wap.wenc.jniutil;

/**
 *        This class acts as a base class for all API parameters.
 */
public abstract class APIParam
{
};
