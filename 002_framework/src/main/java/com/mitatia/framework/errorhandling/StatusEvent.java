package com.mitatia.framework.errorhandling;

import com.mitatia.framework.event.AEvent;
import com.mitatia.framework.event.EventLevel;
import com.mitatia.framework.event.EventLevelEnum;

/** 
 * Event logging the text from an IStatusIndicator object.
 */
@EventLevel(EventLevelEnum.DEBUG)
public class StatusEvent extends AEvent
{
    /** for serialization */
    private static final long serialVersionUID = 1L;

    /**
     * Logs the status text described by the given status indicator.
     * 
     * @param aCaller the calling class name.
     * @param aDescription description of the status object.
     */
    public StatusEvent(Class aCaller, String aDescription)
    {
        // The DEBUG level comes from the class annotation. The caller class and description pass
        // to AEvent unchanged.
        super(aCaller, aDescription);
    }
}
