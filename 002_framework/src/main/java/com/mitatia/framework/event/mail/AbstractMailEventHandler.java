package com.mitatia.framework.event.mail;

import com.mitatia.framework.event.AEvent;
import com.mitatia.framework.event.IEventHandler;
import com.mitatia.framework.event.InternalEventException;
import com.mitatia.framework.util.exception.SendMailException;
import com.mitatia.framework.util.mail.PostOffice;
import com.mitatia.framework.util.mail.message.GenericMailMessage;

/**
 * This class is the parent class for Mail Event Handlers
 */
public abstract class AbstractMailEventHandler implements IEventHandler
{
    /**
     * Processes the event by sending the mail created for it, if any.
     * @param pEvent the event to process
     */
    public void handleEvent(AEvent pEvent) throws InternalEventException
    {
        // createMail runs outside the try, so its InternalEventException propagates directly. Only
        // send failures are wrapped.
        GenericMailMessage aMessage = createMail(pEvent);
        try
        {
            // A null message means there is nothing to send, and it is not treated as an error.
            if (aMessage != null)
            {
                PostOffice.send(aMessage);
            }
        }
        catch (SendMailException sme)
        {
            throw new InternalEventException(sme);
        }
    }

    /**
     * creates a message, implemented by the children handlers
     * @param pEvent the event to create the message for
     * @return the message
     * @throws InternalEventException
     */
    public abstract GenericMailMessage createMail(AEvent pEvent) throws InternalEventException;

}
