/*
 * Holds one mail message's sender, reply-to, recipients, subject, body and HTML flag as plain
 * strings, with getters and setters that do no checking or defaulting. toString lists the fields,
 * but it shows the body only when debug output is enabled.
 */
package com.mitatia.framework.util.mail.message;

import com.mitatia.framework.debug.Debug;
import com.mitatia.framework.log.LogFacade;

public class GenericMailMessage
{

    /**
     * These are protected so subclasses can write them directly; TemplateMailMessage's constructor
     * assigns them without going through the setters.
     */
    protected String mFrom;
    protected String mReplyTo;
    protected String mTo;
    protected String mSubject;
    protected String mContent;
    protected String mCc;
    protected String mBcc;
    /**
     * Starts false and is changed only through setHtml; it is not one of the fields
     * TemplateMailMessage fills in.
     */
    private boolean mIsHtml = false;

    /**
     * @return The content.
     */
    public String getContent() 
    {
        return mContent;
    }

    /**
     * @return The from.
     */
    public String getFrom()
    {
        return mFrom;
    }

    /**
     * @return The replyTo.
     */
    public String getReplyTo()
    {
        return mReplyTo;
    }

    /**
     * @return The subject.
     */
    public String getSubject()
    {
        return mSubject;
    }
    
    /**
     * @return The to.
     */
    public String getTo()
    {
        return mTo;
    }
    
    public String getCc() {
		return mCc;
	}
    
    public String getBcc() {
		return mBcc;
	}
    
    /**
     * @param content The content to set.
     */
    public void setContent(String content) 
    {
        mContent = content;
    }

    /**
     * @param from The from to set.
     */
    public void setFrom(String from)
    {
        mFrom = from;
    }

    /**
     * @param replyTo The replyTo to set.
     */
    public void setReplyTo(String replyTo)
    {
        mReplyTo = replyTo;
    }

    /**
     * @param subject The subject to set.
     */
    public void setSubject(String subject)
    {
        mSubject = subject;
    }
    
    public void setCc(String cc) {
		mCc = cc;
	}
    
    public void setBcc(String bcc) {
		mBcc = bcc;
	}

    /**
     * @param to The to to set.
     */
    public void setTo(String to)
    {
        mTo = to;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // The class name comes from getClass(), so a subclass instance prints its own name. Cc and
        // Bcc are not part of the output.
        StringBuffer buff = new StringBuffer("[" + this.getClass().getName());
        buff.append(" mFrom=").append(mFrom);
        buff.append(" mReplyTo=").append(mReplyTo);
        buff.append(" mTo=").append(mTo);
        buff.append(" mSubject=").append(mSubject);
        // The body is printed only when Debug.isDebugEnabled is true, and each such call also
        // writes a trace log line. Otherwise a fixed placeholder takes the body's place, while the
        // addresses and subject are always printed.
        if (Debug.isDebugEnabled){
            LogFacade.logTrace(GenericMailMessage.class, "--- toString() DEBUG is enable ---");
            buff.append(" mContent=").append(mContent);
        }
        else{
            buff.append(" mContent=").append("HIDDEN TO PROTECT PRIVATE CONTENT.");
        }
        buff.append(" isHtml=").append(mIsHtml);
        buff.append("]");
        
        return buff.toString();
    }

	public boolean isHtml() {
		return mIsHtml;
	}

	public void setHtml(boolean isHtml) {
		this.mIsHtml = isHtml;
	}
}
