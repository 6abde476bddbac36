package com.mitatia.framework.errorhandling;

/**
 * Object that implement this interface can be queried for error text.
 * This is used with the {@link StatusGenerator}.
 */
public interface IStatusIndicator
{
    /**
     * Returns a String describing the status condition.
     * @return a String describing the status condition.
     */
    public String getStatusText();
}
