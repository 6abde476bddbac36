package com.mitatia.framework.util.mail;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.Config;
import com.mitatia.framework.util.exception.SendMailException;
import com.mitatia.framework.util.mail.message.GenericMailMessage;

import java.util.Date;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * <b>Mail Manager;</b> encapsulates sending an email.
 *
 * <b>Notes: </b>
 * <br>A <code>GenericMailMessage</code> message must be prepared before sending
 * an email via this class.<p>
 */
public final class PostOffice
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Member Data
    ////////////////////////////////////////////////////////////////////////////////////////////////
    
	/** mail sending protocol */
    private static final String kProtocol = "smtp";

	/** JavaMail session object */
	private Session mSession;

	/** mail message data */
	private GenericMailMessage mMail;
	
    /**
     * Constructing the object sends the mail. It validates, looks up the session, then delivers. A
     * failure at any step throws and skips the steps after it.
     */
    public PostOffice(GenericMailMessage pMail, boolean pVerify) throws SendMailException
    {
    	super();

        // Validation comes first, so an incomplete message fails before any JNDI lookup.
        checkMail(pMail);
        openPostOffice();
        deliverMail(pVerify);
    }
    
    /**
     * Initializes the mail session object from the config,
     * then builds and send the message through SMTP.
     * <p>If the mail details weren't set, then no email is sent.
     *
     * @param pMail the source details of the message to be sent.
     * @throws SendMailException if anything went wrong during send
     */
    private PostOffice(GenericMailMessage pMail) throws SendMailException
    {
    	this(pMail, false);
    }
        
    /**
	 * Sends an email message via the javax.mail API.
	 * <p>This is a wrapper for <code>PostOffice.send(pMail, false)</code>.</p>
	 *
	 * @param pMail the source details of the message to be sent.
	 * @throws SendMailException if anything went wrong during send
	 */
    public static void send(GenericMailMessage pMail) throws SendMailException
    {
    	send(pMail, false);
    }
    
	/**
	 * Sends an email message via the javax.mail API.
	 *
	 * @param pMail   the source details of the message to be sent.
	 * @param pVerify if true this verifies delivery of all addresses
     *                this is only currently implmented for SMTP.
     *                if false verification is not done
	 * @throws SendMailException if anything went wrong during send
	 */
	public static void send(GenericMailMessage pMail, boolean pVerify) throws SendMailException
	{
		new PostOffice(pMail, pVerify);		
	}


    // **********************************************************************
    // Private Methods
    // **********************************************************************
	/**
	 * Initializes the mail session object from the config.
	 *
	 * @throws SendMailException if anything went wrong
	 */
	private void openPostOffice() throws SendMailException
	{
		try
		{
            String mailJndi = null;
            
            try
            {
            	IDataNode dataNode = Config.getSectionNode("mailSession");
                mailJndi = (dataNode == null) ? null : dataNode.getString("mailSessionJNDI");
            }
            catch (DataException de)
            {
                LogFacade.logTrace(PostOffice.class,
                		"Error getting JNDI name for mail session:" + de.getMessage());
            }
            if (mailJndi == null)
            {
                // Without a mailSession section or name, or on an error, default to basic "rgsMail" jndi string
                LogFacade.logTrace(PostOffice.class, "Using default mail session jndi name:rgsMail:");
                mailJndi = "rgsMail";
            }

			// Any NamingException, whether from the context or the lookup, is wrapped in
			// SendMailException.
			InitialContext storeContext = new InitialContext();
            this.mSession = (Session) storeContext.lookup(mailJndi);
        }
		catch (NamingException e)
		{
        	throw new SendMailException("Couldn't lookup mail session from JNDI.", e);
		}
	}

    /**
     * Ensures that if the message is invalid it is not sent.
     *
     * @param pMail the mail object which is to be stored
     * @throws SendMailException if exception occurs
     */
    private void checkMail(GenericMailMessage pMail) throws SendMailException
    {
    	// mail isn't any use without these fields
        if  (    pMail.getTo() == null
        	  || pMail.getFrom() == null
        	  || pMail.getContent() == null
        	  || pMail.getSubject() == null)
        {
        	throw new SendMailException("Mail Message is invalid. Required fields not set.");
        }

        // Set only after validation, so deliverMail always sees non-null to, from, content and
        // subject. Empty strings still pass.
        mMail = pMail;
    }

    private void deliverMail() throws SendMailException
    {
    	deliverMail(false);
    }
    /**
     * Sends an email through the javax.mail api, using an SMTP socket connection.
     *
     * <p><b>Notes: </b>
     * <br>the TO field is a comma seperated list of email addresses eg.
     * "first@mail.example, second@mail.example, third@mail.example".
     *
     * @throws SendMailException if anything went wrong
     * @param  pVerify if true tries to verify delivery of all addresses
     *         this is only implmented for SMTPTransport otherwise is ignored.
     *         if false verification is not done
     */
    private void deliverMail(boolean pVerify) throws SendMailException
    {
        MimeMessage msg = new MimeMessage(mSession);
        InternetAddress[] toAddr = null;

        try
        {
        	// Set the TO address list.
        	toAddr = InternetAddress.parse(mMail.getTo());
        	// To is parsed as a comma-separated list. A malformed address throws AddressException,
        	// which is caught below as a MessagingException.
        	msg.addRecipients(Message.RecipientType.TO, toAddr);
            
        	// Set the CC address list  (if any exist)
            if ((mMail.getCc() != null) && (mMail.getCc().length() > 0))
            {
        	    // The String form of addRecipients parses the comma-separated list itself. Empty
        	    // CC and BCC values add nothing.
        	    msg.addRecipients(Message.RecipientType.CC, mMail.getCc());
            }

            // Set the BCC address list  (if any exist)
            if ((mMail.getBcc() != null) && (mMail.getBcc().length() > 0))
            {
        	    msg.addRecipients(Message.RecipientType.BCC, mMail.getBcc());
            }
            
        	msg.setFrom(new InternetAddress(mMail.getFrom()));
        	
        	// Set reply-to address if available
        	if ((mMail.getReplyTo() != null) && (mMail.getReplyTo().length() > 0))
            {
                // Reply-to takes exactly one address. A list here fails to parse and ends up in
                // the catch below.
                InternetAddress[] replyToAddresses = new InternetAddress[1];
                replyToAddresses[0] = new InternetAddress(mMail.getReplyTo());
                
                msg.setReplyTo(replyToAddresses);

            }
        	
        	msg.setSubject(mMail.getSubject());
            msg.setSentDate(new Date());
            if (mMail.isHtml())
            {
                msg.setContent(mMail.getContent(), "text/html");
            }
            else
            {
                msg.setText(mMail.getContent());
            }
                        
            // Transport.send is static and opens its own connection from the message's session.
            // smtpTrans is therefore used only in the debug line and closed afterwards, but its
            // connect() fails early if the SMTP server is unreachable.
            Transport smtpTrans = mSession.getTransport(kProtocol);
            smtpTrans.connect();
            try
            {
                Transport.send(msg);
                LogFacade.logDebug(getClass(), "Mail sent successfully, transport: " 
                		+ smtpTrans + ", mail info: " + mMail);
                LogFacade.logDebug(getClass(), "cc: " + mMail.getCc());
                LogFacade.logDebug(getClass(), "bcc: " + mMail.getBcc());
            }
            finally
            {
                try
                {
                    smtpTrans.close();
                }
                catch (MessagingException ce)
                {
                    LogFacade.logTrace(PostOffice.class,
                    		"Error closing SMTP transport:" + ce.getMessage());
                }
            }
        }
        catch (MessagingException e)
        {
        	// With pVerify set, a failure is swallowed as success when any exception in the cause
        	// chain reports at least one valid sent address. Otherwise it is reported and
        	// rethrown.
        	boolean verified = false;
        	if(pVerify)
        	{
        		verified = verifyDelivery(e);
        		if(verified) // 'cos if not verified we throw an exception after report below
        		{
        			return;
        		}
        	}
            
        	// Every reported failure also prints its stack trace to stderr.
        	e.printStackTrace(System.err);
        	
        	String errorMessage = "";
        	
        	if (e instanceof SendFailedException)
        	{
        		SendFailedException mailException = (SendFailedException)e;
        		// Only the top-level exception is inspected here, unlike verifyDelivery, which
        		// walks the cause chain. A wrapped SendFailedException leaves errorMessage empty.
        		if (mailException.getInvalidAddresses() != null)
        		{
        			errorMessage = "Invalid Address - " 
        				+ InternetAddress.toString(mailException.getInvalidAddresses());
        		}
        	}
            throw new SendMailException("Unable to send email. Message not sent: " 
            		+ errorMessage , e);
        }
    }
    
    /**
     * Verifes the delivery of an email given a <code>Throwable</code> resultant
     * from an attempt to sent the email.
     * If it determines the mail was sent to at least one valid address then
     * returns true, otherwise it returns false.
     * @param t The exception thrown from the attempt to send the email
     * @return true if the mesage could be sent to at least one valid address
     * otherwise returns false. in this instance 
     * the user should report back to the client that mail was not sent.
     */
    private boolean verifyDelivery(Throwable t)
    {
    	// Reaching a null cause ends the chain without finding a successful delivery.
    	if(t == null)
    	{       			
    		return false;
    	}
    	
    	if (t instanceof SendFailedException)
    	{
    		SendFailedException mailException = (SendFailedException)t;

    		logEmailAddresses("Valid Sent Email Addresses   : ", mailException.getValidSentAddresses());
    		logEmailAddresses("Un-Sent Valid Email Addresses: ", mailException.getValidUnsentAddresses());
    		logEmailAddresses("Invalid Email Addresses      : ", mailException.getInvalidAddresses());

    		// Only valid sent addresses decide the outcome. Unsent and invalid addresses are only
    		// logged. A null or empty array falls through to the cause.
    		if(mailException.getValidSentAddresses() != null
    			&& mailException.getValidSentAddresses().length > 0)
    		{
    			return true;			
    		}
    	}
    	
    	// deep check for root cause.
    	return verifyDelivery(t.getCause() );
    }
 
    
    /**
     * Logs the addresses to the logger and to system.err if the logger is set
     * at the trace level.
     * @param msg
     * @param addresses
     */
    private void logEmailAddresses(String msg, Address[] addresses)
    {
    	// A null array yields null, so the logged line ends in "null".
    	String addressStr = InternetAddress.toString(addresses);
    	
    	LogFacade.logTrace(getClass(), msg + addressStr);
    	// The text also goes to stderr, but only when trace is enabled for this class.
    	if(LogFacade.isTraceEnabled(getClass()))
    	{
    		System.err.println(msg + addressStr);
    	}
    }

}
