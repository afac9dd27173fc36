package com.nokia.wap.wenc.jniutil;

/**
 *        This class acts as a base class for all exceptions that are thrown during API calls.
 */
public abstract class APIException
extends Exception
{
    public APIException()
    {
    }

    /**
     * The message goes to Exception, where getMessage() returns it.
     */
    public APIException(String s)
    {
        super(s);
    }
};
