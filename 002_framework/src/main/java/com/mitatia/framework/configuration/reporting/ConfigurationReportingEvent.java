/*
 * Defines the event the configuration framework reports, marked at DEBUG level. Both constructors
 * pass the caller class, and optionally a message, straight to AEvent. getMessage is overridden
 * only to tag it with the "Configuration Framework" EventField label.
 */
package com.mitatia.framework.configuration.reporting;

import com.mitatia.framework.event.AEvent;
import com.mitatia.framework.event.EventField;
import com.mitatia.framework.event.EventLevel;
import com.mitatia.framework.event.EventLevelEnum;

/**
 * Event structure for reporting events of the Configuration framework.
 */
@EventLevel(EventLevelEnum.DEBUG)
public class ConfigurationReportingEvent extends AEvent {

    public ConfigurationReportingEvent(Class caller) {
        super(caller);
    }

    public ConfigurationReportingEvent(Class caller, String message) {
        super(caller, message);
    }
    
    /* (non-Javadoc)
     * @see com.mitatia.framework.event.AEvent#getMessage()
     */
    @Override
    @EventField(value="Configuration Framework")
    public String getMessage() {
        return super.getMessage();
    }

}
