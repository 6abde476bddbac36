/*
 * INFO-level event carrying a startup task's outcome message.
 */
package com.mitatia.framework.startup;

import com.mitatia.framework.event.AEvent;
import com.mitatia.framework.event.EventField;
import com.mitatia.framework.event.EventLevel;
import com.mitatia.framework.event.EventLevelEnum;

@EventLevel(EventLevelEnum.INFO)
public class StartupEvent extends AEvent
{
    public StartupEvent(Class caller, String message)
    {
        super(caller, message);
    }

    /**
     * Overridden only to attach the EventField name StartupProcess to the inherited message.
     */
    @EventField(value = "StartupProcess")
    public String getMessage()
    {
        return super.getMessage();
    }
}
