package com.mitatia.framework.errorhandling;

/**
 * Interface for a service that translates internal status indicators into 
 * status objects that an external interface can provide clients.
 */
public interface IStatusMapper
{
    /**
     * Returns true if the given status object indicates a business error.
     * A business error is one that is expected and detectable, as opposed to
     * exceptional conditions from which recovery might not be possible.
     *
     * @param aStatusIndicator the object indicating error status.
     * @return true if this status object represents a business error.
     */
    boolean isBusinessError(Object aStatusIndicator);

    /**
     * Translates the status indication object into a status object.
     *
     * @param aStatusIndicator the object indicating error status.
     * @param aRefId the generated UUID for reference in error events.
     *
     * @return a status code or object.
     */
    Object map(Object aStatusIndicator, String aRefId);
}
