package com.mitatia.framework.util;

import com.mitatia.framework.exception.AException;

/**
 * MBeanRegistrationException thrown when there is a problem registering an mbean with the mbean server. 
 */

public class MBeanRegistrationException extends AException {
    
    /**
     * Because this extends AException, every constructor runs its autoReport check for the current
     * thread.
     */
    public MBeanRegistrationException(String message) {
        super(message);            
    }

    public MBeanRegistrationException(String msg, Throwable cause) {
        super(msg, cause);
    }
    
    public MBeanRegistrationException(Throwable cause) {
        super(cause);
    }
}
