package com.mitatia.framework.util.exception;

import com.mitatia.framework.exception.ExceptionEvent;

/**
 * A Request Exception is an exception which can be shown to the user
 * An exception is numbered to allow communication through exception numbers.
 *
 * @see ExceptionEvent
 * @see ProcessorException
 * @see ExceptionConstants
 */
public class NumberedException extends ProcessorException implements ExceptionConstants {

    // The exception number to identify this exception.
    public final int mExceptionNumber;
    // exception reference string to identify this exception
    public String mExceptionReference;
    // module to which the exception belongs
    public final ExceptionModuleEnum mExceptionModule;
    /**
     * This is the prefix which appears before the exception reference.
     */
    public static String gPrefix = "";
    /**
     * gMessageLookup is the IExceptionLookup class to use in order to retrieve
     * localized exception information.
     */
    public static IExceptionLookup gMessageLookup = ToStringExceptionLookup.getInstance();
    /**
     * Set only by the messageArgs constructor. It is null otherwise.
     */
    private String[] mMessageArgs;
    /**
     * The language for the exception message which is logged.
     */
    public static String gLoggingLang = "en";
    
    /**
     * Sets the prefix used in the exception reference.
     * @param prefix the prefix for the unique reference of the Exception.
     */
    public static void setPrefix(String prefix){
      // Static and shared by all threads, and it affects only exceptions constructed afterwards. A
      // null prefix makes later constructors throw on gPrefix.length().
      gPrefix = prefix;      
    }
    /**
     * Set the IExceptionLookup to use for retrieving localized information from the contentEngine.
     * @param messageLookup IExceptionLookup implementation class.
     */
    public static void setExceptionLookup(IExceptionLookup messageLookup) {
        // Static and shared by all threads. Constructors without a message call it, so it must be
        // set before any of them run.
        gMessageLookup = messageLookup;
    }
    /**
     * Set the language to use for the logging of the exception.
     * @param logLanguage an ISO language code.
     */
    public static void setLoggingLang(String logLanguage) {
        gLoggingLang = logLanguage;
    }

    public NumberedException() {
        // Uses module UN and number kInternalError, 1000, with the message taken from
        // gMessageLookup.
        this( ExceptionModuleEnum.UN, kInternalError );
    }

    public NumberedException(String message) {
        this(message, (Throwable) null, ExceptionModuleEnum.UN,
                kInternalError);
    }
    
    public NumberedException(Throwable cause) {
        // Copies the number and module from a NumberedException cause, and otherwise uses
        // kInternalError and UN. A null cause throws here.
        this(cause.getMessage(), cause, getExceptionModule(cause), getExceptionNumber(cause));
    }
    /**
     * Constructor for the exception, calling the super with the proper message
     * from the static message lookup.
     */
    public NumberedException( ExceptionModuleEnum module, int exceptionNumber ) {
        // The message is looked up in gLoggingLang at construction, so a later setLoggingLang does
        // not change it.
        this( gMessageLookup.getExceptionMessage(exceptionNumber, gLoggingLang),
                (Throwable) null, module, exceptionNumber);

    }
    /**
     * constructor
     * @param exceptionNumber note that the exception number should belong within the numerical range of this module. 
     */
    public NumberedException( ExceptionModuleEnum module, int exceptionNumber, String expRef ) {
        // expRef is used as given rather than built from the prefix, module and number.
        this( gMessageLookup.getExceptionMessage(exceptionNumber, gLoggingLang),
                (Throwable) null, module, exceptionNumber, expRef);

    }

    public NumberedException(String message, Throwable cause) {
        this(message, cause, getExceptionModule(cause),
                getExceptionNumber(cause));
    }

    /**
     * Method to construct a RequestException.
     * 
     * @param message
     *            part of the exception which is to be transmitted within HTML
     *            i.e. Markups should be &lt; &gt; - &amp; - &quot; and
     *            &apos;
     * @param exceptionNumber
     *            numerical indication of the exception which is constructed.
     */
    public NumberedException( String message, ExceptionModuleEnum module, int exceptionNumber ) {
        this( message, (Throwable) null, module, exceptionNumber);
    }

    public NumberedException( String[] messageArgs, ExceptionModuleEnum module, int exceptionNumber ) {
        // The message is null. The arguments are stored only after the reference has been built.
        this( null, (Throwable) null, module, exceptionNumber);
        mMessageArgs = messageArgs;
    }


    /**
     * Method to construct a RequestException from an existing exception.
     * 
     * @param cause
     *            the exception which is at the source of this exception.
     * @param exceptionNumber
     *            numerical indication of the exception which is constructed.
     */
    public NumberedException(Throwable cause, ExceptionModuleEnum module, int exceptionNumber) {
        // The message comes from the lookup in gLoggingLang, not from the cause.
        this(gMessageLookup.getExceptionMessage(exceptionNumber, gLoggingLang), cause, module, exceptionNumber);
    }

    /**
     * Method to construct a RequestException from an existing exception.
     * 
     * @param message
     *            is a new explanation for the current exception.
     * @param cause
     *            the exception which is at the source of this exception.
     * @param exceptionNumber
     *            numerical indication of the exception which is constructed.
     */
    public NumberedException(String message, Throwable cause,
            ExceptionModuleEnum module, 
            int exceptionNumber) {
        // AException runs its autoReport check here, before the number and module are assigned.
        super(message, cause);
        mExceptionNumber = exceptionNumber;
        mExceptionModule = module;
        ExceptionEvent event = getAttachedEvent();
        String expRef = "";
        // The reference is prefix-module-number. For example, prefix "GW", module TX and number
        // 1005 give "GW-TX-1005". With an empty prefix it starts with a dash: "-TX-1005".
        if ( gPrefix.length() > 0 ) {
            expRef = gPrefix + "-" + module.toString() + "-" + exceptionNumber;
        } else {
            expRef = "-" + module.toString() + "-" + exceptionNumber;
        }
        if ( event != null ) {
            // When an event is present, its unique id is appended as the last segment.
            expRef += "-" + event.getEventUniqueId();
        }
        mExceptionReference = expRef;
    }
    // constructor overload to specify the event rather than have it looked up from
    // the attached event
        public NumberedException(String message, Throwable cause,
            ExceptionModuleEnum module, 
            int exceptionNumber,
            ExceptionEvent event) {
        super(message, cause);
        mExceptionNumber = exceptionNumber;
        mExceptionModule = module;
        String expRef = "";
        if ( gPrefix.length() > 0 ) {
            expRef = gPrefix + "-" + module.toString() + "-" + exceptionNumber;
        } else {
            expRef = "-" + module.toString() + "-" + exceptionNumber;
        }
        if ( event != null ) {
            expRef += "-" + event.getEventUniqueId();
        }
        mExceptionReference = expRef;
    }
    public NumberedException( String message, Throwable cause, ExceptionModuleEnum module, 
            int exceptionNumber, String expRef ) {
        // expRef is stored as given. No prefix, module or number is added to it.
        super( message, cause );
        mExceptionNumber = exceptionNumber;
        mExceptionReference = expRef;
        mExceptionModule = module;
        
    }


    public NumberedException( ExceptionEvent e) {
        // Always uses module UN and kInternalError. The given event's id is appended to the
        // reference.
        this(gMessageLookup.getExceptionMessage(kInternalError, gLoggingLang), 
                (Throwable)null, ExceptionModuleEnum.UN, kInternalError, e);
    }

    /**
     * Any cause that is not a NumberedException, including null, maps to kInternalError.
     */
    protected static int getExceptionNumber(Throwable cause) {
        if (cause instanceof NumberedException) {
            return ((NumberedException) cause).getExceptionNumber();
        }
        return kInternalError;
    }
    /**
     * Any cause that is not a NumberedException, including null, maps to UN.
     */
    protected static ExceptionModuleEnum getExceptionModule(Throwable cause) {
        if (cause instanceof NumberedException) {
            return ((NumberedException) cause).getExceptionModule();
        }
        return ExceptionModuleEnum.UN;
    }

    public int getExceptionNumber() {
        return mExceptionNumber;
    }
    public ExceptionModuleEnum getExceptionModule() {
        return mExceptionModule;
    }
    /**
     * getExceptionReference() returns the unique reference for this exception.
     * 
     * @return a string which represent the unique value of the exception reference.
     */
    public String getExceptionReference() {
        return mExceptionReference;
    }
    /**
     * Obtains the message string to be used for an
     * exception based on exception number
     * 
     * @param lang
     *            the language in which the message should be returned.
     */
    @Deprecated
    public String getExceptionMessage(String lang) {
        String retMess = gMessageLookup.getExceptionMessage(mExceptionNumber, lang);
        // A looked-up message containing "%%" is treated as a template, and this exception's own
        // message is returned instead.
        if ( retMess.indexOf ("%%") < 0 ) {

            return retMess;
        } else {
            return this.getMessage();
        }
    }
    /**
     * getButtonText() returns the text of the button shown with the
     * specified error message.
     * 
     * @param lang
     *            the language in which the button should be shown.
     * @return The text which is displayed on the button for the exception.
     */
    @Deprecated
    public String getButtonText(String lang) {
        return gMessageLookup.getButtonText(mExceptionNumber, lang);
    }
    public void appendEventIdToExceptionReference(String eventId) {
        // A null reference stays null. Otherwise "-" and the id are appended, so "-TX-1005" with
        // id 42 becomes "-TX-1005-42".
        mExceptionReference = (mExceptionReference != null) ? mExceptionReference.concat("-"+eventId) : null;
        
    }
    public String[] getMessageArgs() {
        return mMessageArgs;
    }
    
}
