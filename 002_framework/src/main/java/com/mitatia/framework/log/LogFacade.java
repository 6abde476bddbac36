/*
 * A static front end over a log4j logger repository. Each public logging method gets a logger
 * named after the caller's class, or a fixed category name, then checks the logger's level and the
 * per-skin filter. Messages are prefixed with the thread's MDC context. The static initializer
 * fetches the repository once and registers XML renderers for data node types. setContext fills
 * the MDC that contextToString, checkSkinConfig and getPlayerNsSkin read, so it must run before
 * calls that rely on skin filtering or player data. When the last argument is a Throwable,
 * createEvent turns it into an exception event.
 */
package com.mitatia.framework.log;

import com.talrolin.util.xml.XMLUtil;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.text.xml.DataNodeToXML;
import com.mitatia.framework.event.AEvent;
import com.mitatia.framework.event.EventLevel;
import com.mitatia.framework.event.EventLevelEnum;
import com.mitatia.framework.exception.ExceptionEvent;
import com.mitatia.framework.services.Broker;
import com.mitatia.framework.services.ServiceInitException;
import com.mitatia.framework.services.ServiceNotFoundException;
import com.mitatia.framework.util.exception.NumberedException;
import com.mitatia.framework.util.exception.NumberedExceptionEvent;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.spi.RendererSupport;
import org.w3c.dom.Node;

public class LogFacade {
	/**
	 * Shared repository set by the static initializer; getLogger and the category getters refetch
	 * it from LogManager only while it is null, and store what they find.
	 */
	private static LoggerRepository gReposotory;
	
	/**
	 * Creating public API enum for the LogFacade to access Context
	 */
	public enum ContextEnum {
		OPERATOR("operator"),
		SKIN("skin"),
		PLAYER("player"),
		SECURE_TOKEN("secureToken"),
		SESSION_ID("sessionId"),
		TRANSACTION_ID("txnId"),
		EXCEPTION_ID("exceptionId");
		
		private String value;
		private ContextEnum(String text) {
			this.value = text;
		}
		@Override
		public String toString() {
			return this.value;
		}
		
		/**
		 * Only key presence matters here; the values are unused nulls. Keys in this set are stored
		 * in the MDC as "key=value" text by setContext and are left out of the bracketed prefix
		 * that contextToString builds.
		 */
		private static Map<String, Object> all = new HashMap<String, Object>();
		static {
			all.put(OPERATOR.toString(), null);
			all.put(SKIN.toString(), null);
			all.put(PLAYER.toString(), null);
			all.put(SECURE_TOKEN.toString(), null);
			all.put(SESSION_ID.toString(), null);
			all.put(TRANSACTION_ID.toString(), null);
			all.put(EXCEPTION_ID.toString(), null);
		}
		/**
		 * Matches the lower camel text, e.g. "txnId", not the constant name "TRANSACTION_ID".
		 */
		public static boolean contains(String type) {
			return all.containsKey(type);
		}
	}
	
	/**
	 * Maps skin code to flag that determines whether levels below ERROR are logged for each skin.
	 */
	public static Map<String, Boolean> skinConfigMap = new HashMap<String, Boolean>();
	
	private static final String jackpotFeedCategory = "com.talrolin.rgs.jackpot.feed"; 
	
	private static final String businessErrorsCategory = "com.mitatia.rgs.business.errors";
	
	static{
		// LogManager is tried first and the ILogService from the Broker only when that returns
		// null. A null from both, or a failed service lookup, stops class loading with
		// ExceptionInInitializerError.
		try {
			gReposotory = LogManager.getLoggerRepository();
			if( gReposotory == null )
				gReposotory = Broker.getInstance().getService( ILogService.class ).getLogReposotory();
			if( gReposotory == null )
				throw new ExceptionInInitializerError( "Reposotory is null");
		} catch (ServiceNotFoundException e) {
			throw new ExceptionInInitializerError( e );
		} catch (ServiceInitException e) {
			throw new ExceptionInInitializerError( e );
		}
		
		//Setup renderer to support dag node rendering 
	    RendererSupport support = (RendererSupport)gReposotory;
	    // The cast above means a repository that is not a RendererSupport fails with
	    // ClassCastException. IDataNode and IListMultiMap messages share the standard XML
	    // renderer, and IBuilderNode uses the builder variant.
	    support.setRenderer(IDataNode.class, DataNodeToXML.getStandardInstance());
	    support.setRenderer(IBuilderNode.class, DataNodeToXML.getBuilderInstance());
	    support.setRenderer(IListMultiMap.class, DataNodeToXML.getStandardInstance());
	}
	
    public LogFacade() {
        super();
    }

    public static void logInfo( Class<?> caller, String format, Object... args){
    	log( caller, Level.INFO, format, args );
    }

    public static void logDebug( Class<?> caller, String format, Object... args){
        log( caller, Level.DEBUG, format, args );
    }

    /*Sends directly the node to the renderer
     * This method is intended just for Node rendering as YAML or XML.
     */
    public static void logTraceNode( Class<?> caller, Object args){
		if( getLogger( caller.getName()).isEnabledFor(Level.TRACE) //this validation needs to be done first so we verify if the level is enable before check for Skin configurations.
				&& checkSkinConfig(Level.TRACE)) {
			// The object is passed unformatted and without the context prefix, so the renderer
			// registered for its type produces the text.
			getLogger( caller.getName() ).trace( args );
		}
    }
	
	/**
	 * @param caller Which class is calling to the logger
	 * @param format The message to be placed
	 * @param args Aditional needed arguments by the String Format class
	 */
	public static void logTrace( Class<?> caller, String format, Object... args){
    	log( caller, Level.TRACE, format,  args );
	}

	/**
	 * @param caller Which class is calling to the logger
	 * @param args Aditional needed arguments by the String Format class
	 */
	public static void logTrace( Class<?> caller, Object... args){
    	// The fixed text has no format specifiers, so String.format ignores args; only a trailing
    	// Throwable has an effect, through getThrowableFromArgs.
    	log( caller, Level.TRACE, "[No Specific Message]",  args );
	}

    /**
     * @param caller Which class is calling to the logger
     * @param msg to be attached to the xmlNode
     * @param node to be logged
     */
	public static void logXML( Class<?> caller, String msg, Node node ){
		// Only the trace level is checked here; the skin filter runs later inside logTrace, so the
		// XML is formatted even when the skin then suppresses it.
		if( isTraceEnabled(caller) && node != null ) {
            try {
            	final StringWriter sw = new StringWriter();
    			sw.append( "\n").append( msg ).append( "\n" );
    			XMLUtil.format(node, sw);
    			// Passing the XML as an argument to "%s" keeps any % characters in it from being
    			// read as format specifiers.
    			logTrace( caller, "%s", sw.toString() );
            }
            catch( final IOException ioe ) {
    			logTrace( caller, "%s", new StringBuilder( "Error creating log:" ).append( ioe.getMessage() ).toString() );
            }
        }
	}

    public static void logWarning( Class<?> caller, String format, Object... args){
    	log( caller, Level.WARN, format, args );
    }

    public static void logError( Class<?> caller, String format, Object... args){
    	log( caller, Level.ERROR, format, args );
    }
    
    /**
     * Used to put the captured rogue exceptions in specific log
     * Log the rogue exception, rogue exception can be logged with user message
     * @param caller caller class
     * @param format context information
     * @param args Aditional needed arguments by the String Format class
     */
    public static void logBusinessError( Class<?> caller, String format, Object... args){
        // No skin filtering is applied, and every message goes to the business errors category
        // whatever the caller.
        Level level = Level.ERROR;
        if( getBusinessErrorLogger().isEnabledFor( level ) ) {
            // A String.format failure propagates to the caller. The text has the form
            // "[com.x.Foo][k=v] text", with the caller's class name placed before the context.
            String message = (format!=null) ? new StringBuilder("[").append( caller.getName() ).append("]").append(contextToString().append( String.format( format, args ) ).toString() ).toString() : null;

            //Trying to detect if Throwable is on latest argument object
            Throwable t = getThrowableFromArgs( args );
            // The level is fixed at ERROR, so a trailing Throwable always takes this branch and is
            // logged as an event object without passing through logEvent.
            if (t!=null && level.equals(Level.ERROR) ){
                getBusinessErrorLogger().error( createEvent( caller, t, message) );
            }
            else{
                getBusinessErrorLogger().log( level,
                        (t!=null) ? new StringBuilder(String.valueOf(message)).append(createEvent( caller, t, (t!=null) ? t.getMessage() : null).toString()).toString() : message);
            }
        }
    }
    
    /**
     * Format and Throwable cannot be guaranteed by this method
     */
    public static void logBusinessError( Class<?> caller, String formatedMessage ){
        Level level = Level.ERROR;
        // Builds "[caller class][context]text" before the level check.
        formatedMessage = new StringBuilder("[").append( caller.getName() ).append("]").append( contextToString() ).append(formatedMessage).toString();
	  	if( getBusinessErrorLogger().isEnabledFor( level ))
	     	getBusinessErrorLogger().log( level, formatedMessage);
    }
    
    public static String logCriticalError(Class<?> caller, Throwable e, String formatedMessage) {
        // The event goes through logEvent, so its annotated level and the skin rule apply. The
        // returned id lets callers refer to this entry; for a NumberedException, createEvent also
        // appends the id to the exception.
        AEvent event = createEvent( caller, e, formatedMessage);
        logEvent( event );
        return event.getEventUniqueId();
    }

    public static void logSystemError( Class<?> caller, String formatedMessage ){
    	// Bypasses the skin filter and the context prefix, so only the logger's own level decides.
    	getLogger( caller.getName()).log( Level.ERROR, formatedMessage );
    }
    
    public static void logSystemError( Class<?> caller, String format, Object... args ){
    	log( caller, Level.ERROR, format, args );
    }
    
    /**
     * This method and the two after it behave exactly like logError.
     */
    public static void logErrorExplicit( Class<?> caller, String format, Object... args ){
    	log( caller, Level.ERROR, format, args );
    }

    public static void logErrorExplicitForAdmin( Class<?> caller, String format, Object... args ){
    	log( caller, Level.ERROR, format, args );
    }
    
    public static void logErrorExplicitForConsole( Class<?> caller, String format, Object... args ){
    	log( caller, Level.ERROR, format, args );
    }
    
     public static void logEvent(AEvent event) {

        // toString runs before any filtering, even when nothing ends up logged.
        String strEvent = event.toString();
        if( event.getClass().isAnnotationPresent( EventLevel.class ) ) {
            EventLevelEnum eventLevel = event.getClass().getAnnotation( EventLevel.class ).value();

            // For a skin not enabled in skinConfigMap, only ERROR and FATAL events pass.
            if (!checkSkinConfig(eventLevel)) {
                return;
            }
            if (eventLevel == EventLevelEnum.DEBUG) {
                getLogger( event.getCaller().getName() ).debug( contextToString() + " " + strEvent );
            }
            else if (eventLevel == EventLevelEnum.ERROR) {
                // ERROR events are logged as objects with no context prefix, leaving the
                // formatting to log4j. The other levels log a string that starts with
                // contextToString.
                getLogger( event.getCaller().getName() ).error( event );
            }
            else if (eventLevel == EventLevelEnum.INFO) {
                getLogger( event.getCaller().getName() ).info( contextToString() + " " + strEvent );
            }
            else if (eventLevel == EventLevelEnum.WARNING) {
                getLogger( event.getCaller().getName() ).warn( contextToString() + " " + strEvent );
            }
            else if (eventLevel == EventLevelEnum.FATAL) {
                getLogger( event.getCaller().getName() ).fatal( contextToString() + " " + strEvent );
            }
        }
        else {
            // An event class without the annotation is treated as DEBUG, both for the skin check
            // and for the logger call.
            if (!checkSkinConfig(EventLevelEnum.DEBUG))
                return;
            gReposotory.getLogger( event.getCaller().getName() ).debug( contextToString() + " " + strEvent );
        }
    }
    
    /**
     * This check and the other level checks below consult only the logger level, not the skin
     * filter. A true result does not guarantee that a log call will be written.
     */
    public static boolean isErrorEnabled( Class<?> caller ){
    	 return gReposotory.getLogger( caller.getName() ).isEnabledFor( Level.ERROR );
    }
    
    
    public static boolean isWarningEnabled( Class<?> caller ){
   		return gReposotory.getLogger( caller.getName() ).isEnabledFor( Level.WARN );
    }
    
    public static boolean isInfoEnabled( Class<?> caller ){
    	return gReposotory.getLogger( caller.getName() ).isInfoEnabled();
    }
    
    public static boolean isDebugEnabled( Class<?> caller ){
        return gReposotory.getLogger( caller.getName() ).isDebugEnabled();
    }
    
    public static boolean isTraceEnabled( Class<?> caller ){
    	return gReposotory.getLogger( caller.getName() ).isTraceEnabled();
    }

    public static LoggerRepository getLoggerRepository() {
		return gReposotory;
	}
	
	public static void setContext(String key, Object value) {
		setContext(key, value, null);
	}


	/**
	 * If both values are null, the key is removed; otherwise a non-null value wins over defValue.
	 * ContextEnum keys are stored as text, e.g. setContext("skin", "ab") stores "skin=ab", which
	 * checkSkinConfig and getPlayerNsSkin cut back after the first '='. Other keys keep the raw
	 * object.
	 */
	public static void setContext(String key, Object value, Object defValue) {
        if (value == null && defValue == null) {
            MDC.remove(key);
        }
        else {
        	if (ContextEnum.contains(key)){
                MDC.put(key, new StringBuilder(key).append("=").append(((value != null) ? value : defValue).toString()).toString());
        	}
        	else {
                MDC.put(key, (value != null) ? value : defValue);        		
        	}
        }
    }

    public static void clearContext() {
        // The null check covers a thread that has no MDC map. clear empties the thread's map in
        // place.
        if (MDC.getContext() != null) {
            MDC.getContext().clear();
        }
    }

    private static StringBuffer contextToString() {
        StringBuffer context = new StringBuffer();
        if (MDC.getContext() == null || MDC.getContext().keySet() == null) {
            return context;
        }
        // A TreeSet sorts the keys into a fixed order: keys b=2 and a=1 give "[a=1] [b=2] ", with
        // a space after each bracket. ContextEnum keys are skipped.
        Set<String> sortedSet = new TreeSet<String>(MDC.getContext().keySet());
        for (Iterator<String> i = sortedSet.iterator(); i.hasNext(); ) {
            String key = i.next();
        	//skip context data that is already handled: skin, player
        	if (!ContextEnum.contains(key)) {
	            context.append(new StringBuilder("[").append(key).append("=").append(MDC.get(key)).append("] ").toString());
        	}
        }
        return context;
    }

    private static void log(  Class<?> caller, Level level, String format, Object... args){
	  	// The level test runs before the skin test, so a disabled level costs no MDC lookup.
	  	if( getLogger( caller.getName()).isEnabledFor( level )
	  			&& checkSkinConfig(level)) {
            //Preparing Context for any log statement, format string embed its arguments and applying the format
            String message = "";
            try{
              // A null format gives a null message. If formatting fails, e.g. "%d" with a String
              // argument, a separate error entry is written and the raw format is logged without
              // the context prefix.
              message = (format!=null) ? contextToString().append( String.format( format, args ) ).toString() : null;
            }catch (Exception e) {
                getLogger( caller.getName() ).error( new StringBuilder("Format Error in message string: ").append(format).toString());
                if (format != null) {
                  message = format.toString();
                }
            }
            //Trying to detect if Throwable object is on latest argument object
            Throwable t = getThrowableFromArgs( args );
            // Only at ERROR does a trailing Throwable go through logEvent, which applies the
            // event's annotated level and skin rule again. At other levels, the event's text is
            // appended to the message.
            if (t!=null && level.equals(Level.ERROR) ){
            	logEvent( createEvent( caller, t, message) );
            }
            else{
                getLogger( caller.getName() ).log( level,
                          (t!=null) ? new StringBuilder(String.valueOf(message)).append(createEvent( caller, t, t.getMessage()).toString()).toString() : message );
            }
        }
    }
	
	/**
	 * Only the last argument is examined, so a Throwable earlier in the list goes undetected. A
	 * null or empty array gives null.
	 */
	private static Throwable getThrowableFromArgs(Object[] args){
	    if (args!=null && args.length>0){
	        int i=args.length-1;
	        if (args[i] instanceof Throwable) {
	            return (Throwable) args[i];
	        }
	    }
	    return null;
	}
	
	private static AEvent createEvent( Class<?> caller, Throwable t, String message){
	    AEvent result;
	    // NumberedException and its subclasses get a NumberedExceptionEvent. Anything else,
	    // including a null t, gets an ExceptionEvent. The event id is then appended to a
	    // NumberedException, so the exception and the log entry share a reference.
	    if (t!=null && NumberedException.class.isAssignableFrom(t.getClass())){
	    	result = new NumberedExceptionEvent(caller, (NumberedException) t, message);
	    }
	    else{
	    	result = new ExceptionEvent( caller, t, message);
	    }
	    if (t instanceof NumberedException) {
		    ((NumberedException) t).appendEventIdToExceptionReference(result.getEventUniqueId());
	    }
	    return result;
	}
	
 	/**
 	 * If the LogManager fallback also yields null, a RuntimeException is thrown rather than a null
 	 * logger returned.
 	 */
 	private static Logger getLogger( String caller ){
	  if( gReposotory != null )
	    return gReposotory.getLogger( caller );

	  gReposotory = LogManager.getLoggerRepository();

	  if( gReposotory != null )
	    return gReposotory.getLogger( caller );

	  throw new RuntimeException( "Cannot get logging reposotory" );
	}
 	
    /**
     * Same lookup as getLogger, fixed to the business errors category.
     */
    private static Logger getBusinessErrorLogger(){
        String caller = businessErrorsCategory ;
      if( gReposotory != null )
  	    return gReposotory.getLogger( caller );
      gReposotory = LogManager.getLoggerRepository();
      if( gReposotory != null )
  	    return gReposotory.getLogger( caller );
      throw new RuntimeException( "Cannot get logging reposotory" );
    }
    
    /**
     * Reads the skin entry that setContext stores as "skin=code"; with no skin set, everything
     * passes. A skin missing from skinConfigMap counts as disabled. With an empty map and
     * "skin=ab", WARN returns false and FATAL returns true.
     */
    private static boolean checkSkinConfig(Level level) {
    	String skinVal = (String)MDC.get(ContextEnum.SKIN.toString());
    	if (skinVal == null) {
    		return true;
    	}
		String skinCode = skinVal.substring(skinVal.indexOf("=") + 1);
		Boolean isSkinEnabled = (skinConfigMap.get(skinCode) == null ? false:skinConfigMap.get(skinCode));
		if (!isSkinEnabled && !level.isGreaterOrEqual(Level.ERROR)) {
			return false;
		}
		return true;
    }

    /**
     * Same rule as the Level overload, with ERROR and FATAL named explicitly.
     */
    private static boolean checkSkinConfig(EventLevelEnum level) {
        String skinVal = (String)MDC.get(ContextEnum.SKIN.toString());
    	if (skinVal == null) {
    		return true;
    	}
		String skinCode = skinVal.substring(skinVal.indexOf("=") + 1);
		Boolean isSkinEnabled = (skinConfigMap.get(skinCode) == null ? false:skinConfigMap.get(skinCode));
		if (!isSkinEnabled && !(level.equals(EventLevelEnum.ERROR) || level.equals(EventLevelEnum.FATAL))) {
			return false;
		}
        return true;
    }
     /**
      * Writes at ERROR to the jackpot feed category, with no context prefix or skin filtering.
      */
     public static void logPendingJackpotFeed(Class<?> caller, String formatedMessage ) {
        Level level = Level.ERROR;
        if( getPendingJackpotFeedLogger().isEnabledFor( level ))
            getPendingJackpotFeedLogger().log( level, formatedMessage);
    }
    /**
     * Same lookup as getLogger, fixed to the jackpot feed category.
     */
    private static Logger getPendingJackpotFeedLogger(){
        String caller = jackpotFeedCategory ;
      if( gReposotory != null )
          return gReposotory.getLogger( caller );
      gReposotory = LogManager.getLoggerRepository();
      if( gReposotory != null )
          return gReposotory.getLogger( caller );
      throw new RuntimeException( "Cannot get logging reposotory" );
    }
   
   /**
    * Each data logger here is looked up by a fixed name and written at TRACE, so whether output
    * appears depends on that logger's configuration.
    */
   public static void logAnalyticData(String data) {
  	 Logger logger = getLogger( "analyticDataAsyncLogger" );
   	 logger.log( Level.TRACE, data );
   }
   
   public static final String DELIMITER = "\t";
   
   public static void logTransactionalData(String data) {
  	 Logger logger = getLogger( "rgsTransactionalLogger" );
   	 logger.log( Level.TRACE, data );
   }
   
   public static void logPersistentPerfData(String data) {
  	 Logger logger = getLogger( "rgsPersistentPerfAsyncLogger" );
  	 StringBuffer logString = new StringBuffer();
	   // Nothing is written without a unique id from RGSLogThreadLocal. The line holds
	   // tab-separated fields: id, time, player, operator, skin, then the data.
	   if(RGSLogThreadLocal.getUniqueId() == null)
   		return;
  	 logString.append(RGSLogThreadLocal.getUniqueId().toString()).append(DELIMITER).append(getLogTime()).append(DELIMITER).append(getPlayerNsSkin()).append(data);
   	 logger.log( Level.TRACE, logString );
   }
   
   public static void logFeedQueueAndRetriesData(String data) {
  	 Logger logger = getLogger( "rgsQueueAndRetriesAsyncLogger" );
   	 logger.log( Level.TRACE, data );
   }
   
   private static String getLogTime() {
		Date d = new Date();
		// A new formatter on each call avoids sharing a SimpleDateFormat, which is not
		// thread-safe. The pattern adds a zone name to the local time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
	    return sdf.format(d);
   }
   
   private static String getPlayerNsSkin() {
	   String playerVal = (String)MDC.get(ContextEnum.PLAYER.toString());
       String nsVal = (String)MDC.get(ContextEnum.OPERATOR.toString());
       String skinVal = (String)MDC.get(ContextEnum.SKIN.toString());
       // A missing player becomes an empty field. Operator and skin must be present in the MDC,
       // since they are cut after the first '=' without a null check.
       final String playerId = Optional.ofNullable(playerVal).map(pv -> pv.substring(pv.indexOf("=") + 1)).orElse("");
       String nsCode = nsVal.substring(nsVal.indexOf("=") + 1);
       String skinCode = skinVal.substring(skinVal.indexOf("=") + 1);
       return new StringBuilder(playerId).append(DELIMITER).append(nsCode).append(DELIMITER).append(skinCode).append(DELIMITER).toString();
   }
}
