/*
 * Raised when the startup run as a whole fails; the constructors only pass message and cause on to
 * StartupException.
 */
package com.mitatia.framework.startup;

public class StartupFailureException extends StartupException
{
    public StartupFailureException(String message)
    {
        super(message);
    }

    public StartupFailureException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public StartupFailureException(Throwable cause)
    {
        super(cause);
    }
}
