package com.mitatia.framework.test.mock;

import com.mitatia.framework.dao.DaoException;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Static utilities important to RGS at large.
 *
 */
public class RGSUtil {

	private static final String ERR_INVALID_NUMERIC_VALUE = "30100";
	private static final String iso8601DateFormat = "yyyy-MM-dd'T'HH:mm:ssz";
	
	private static Pattern ldapPattern = Pattern.compile("(ldap\\.custom\\.AD\\.(\\w+))");
	
	public static String parseCode( String message ) {
		 String code = "";
		 // For "ORA-20999: ..." the six characters after "ORA" give "-20999". Fewer than six
		 // characters after the match throw StringIndexOutOfBoundsException. A null message
		 // returns the empty string.
		 if (message == null) {
			 return code;
		 }
		 int index = message.indexOf ("ORA-");
		 if (index >  -1)
		 {
 			 code = message.substring (index + 3, index + 9);
		 }

		 if (code.equals ("")){
			index = message.indexOf ("DSID-");
			if ( index >  -1){
	 			 // For "DSID-0C0903AA, ..." this takes the dash plus eight characters, giving
	 			 // "-0C0903AA".
	 			 code = message.substring (index + 4, index + 13);
			}else{
				// For "ldap.custom.AD.NoUser" group 2 is "NoUser". If no pattern matches, the
				// empty string is returned.
				Matcher m = ldapPattern.matcher(message);
				if(m.find()){
					code = m.group(2);
				}
			}
		 }
		 return code;
	}
	
    /**
     * Returns the parsed code as an int from the first SQLException in the cause chain. "-20999"
     * gives -20999. It returns -1 when there is no SQLException or the code is not numeric, such
     * as "-0C0903AA" or "".
     */
    public static int getErrorCode(DaoException e){
		Object o = e;
		String errorCodeString;
		int errorCode = -1;
		//sql exception can be nested within the message so we must find out what we're dealing with.
		while(o != null && !(o instanceof SQLException)){
        	o = ((Throwable)o).getCause();
        }
		if(o != null){
			errorCodeString = parseCode(((Throwable)o).getMessage());
			try{
				errorCode = Integer.valueOf(errorCodeString);
			}catch(NumberFormatException e1){}
		}		
		return errorCode;
	}
    
    /**
     * The underlying stored procedures throw custom oracle <code>SQLException</code>s. This method extracts the <code>SQLException</code> from the 
     * <code>Exception</code> passed in and parses it.
     * 
     * @param e	this is the <code>Exception</code> we're to get the <code>SQLException</code> from and parse
     * @return	the parsed code
     * 
     * @see	SQLErrorEnum
     */
    private static String getSQLErrorCode(Exception e) {
    	// Returns null when the chain holds no SQLException, and "" when one exists but its
    	// message matches no pattern.
    	Throwable t = e; 
		String errorCode = null;
		
		//sql exception can be nested within the message so we must find out what we're dealing with.
		while(t != null && !(t instanceof SQLException)){
        	t = t.getCause();
        }
		if(t != null){
			errorCode = parseCode(t.getMessage());
		}
		
		return errorCode;
    }
    
    /**
     * A NumberFormatException anywhere in the cause chain maps to "30100", the FORMAT30100 key.
     */
    private static String getFormattedError(Exception e) {
		Throwable t = e;
		String errorCode = "";
		while(t != null) {
			if (t instanceof NumberFormatException)
				break;
			t = t.getCause();
		}
		if (t != null && t instanceof NumberFormatException)
			errorCode = ERR_INVALID_NUMERIC_VALUE;
		return errorCode;
    }

	/**
    * The underlying stored procedures throw custom oracle <code>SQLException</code>s. This method extracts the <code>SQLException</code> from the 
    * <code>Exception</code> passed in and parses it before returning the formatted error message. Note that this might be a displayKey 
    * rather than the actual message as messages have been externalized.
    * 
    * @param e	this is the <code>Exception</code> we're to get the <code>SQLException</code> from and parse
    * @return	the formatted error message
    * 
    * @see	SQLErrorEnum
    */
	public static String getErrorMessage(Exception e) {
		// The fallbacks run in order: SQL code, then NumberFormatException, then the top-level
		// message itself. Any non-empty code, even an unknown one, yields a key, with
		// "error.sql.unknown" as the default. The raw message is returned only when all three are
		// empty.
		String errorCode = getSQLErrorCode(e);
		if (StringUtils.isEmpty(errorCode))
			errorCode = getFormattedError(e);
		if (StringUtils.isEmpty(errorCode))
			errorCode = parseCode(e.getMessage());
		return (!StringUtils.isEmpty( errorCode ) ? SQLErrorEnum.errorFromCode( errorCode ) : e.getMessage());
    }
	/**
    * The underlying stored procedures throw custom oracle <code>SQLException</code>s. This method extracts the <code>SQLException</code> from the 
    * <code>Exception</code> passed in and parses it before returning the formatted error message. Note that this might be a displayKey 
    * rather than the actual message as messages have been externalized.
    * 
    * @param e	this is the <code>Exception</code> we're to get the <code>SQLException</code> from and parse
    * @param ex_name	suffix appended to the parsed code before the lookup
    * @return	the formatted error message
    * 
    * @see	SQLErrorEnum
    */
	public static String getErrorMessage(Exception e, String ex_name) {
		String errorCode = getSQLErrorCode(e);

		// Code "-20999" with ex_name "ADD_NEW_SKIN" looks up "-20999_ADD_NEW_SKIN". This overload
		// skips the NumberFormatException fallback.
		return (!StringUtils.isEmpty( errorCode ) ? SQLErrorEnum.errorFromCode( errorCode +"_"+ ex_name) : e.getMessage());
    }
	
	/**
	 * This returns a key against which a message can be found in the message resources.
	 * 
	 * @param e	the <code>Exception</code> that was thrown
	 * @return	the key that can be used to retrieve a formatted message, or null if no SQL error code was found
	 */
	public static String getSQLErrorMessageKey(Exception e){
		
		String errorCode = getSQLErrorCode(e);
		if (StringUtils.isNotEmpty( errorCode )){
			return SQLErrorEnum.errorFromCode( errorCode );
		} else{
			return null;
		}
	}
	
	/**
	 * This formats a date in ISO8601 format (for instance yyyy-MM-dd&apos;T&apos;HH:mm:ssZ).
	 * If the date object passed in is null then the empty string is returned.
	 * @param d	the <code>Date</code> to be formatted
	 * @return	the <code>Date</code> formatted in ISO8601
	 */
	public static String getISO8601Time(Date d) {
		if (d == null) {
			return "";
		} else {
			// A new SimpleDateFormat is made per call because instances are not thread-safe. The
			// 'z' letter prints "UTC", which is rewritten so the result ends in "Z".
			SimpleDateFormat dateFormat = new SimpleDateFormat(iso8601DateFormat);
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			String s = dateFormat.format(d);
			return s.replace("UTC", "Z");
		}
	}
	

	public static Date getISO8601Date(String s) throws ParseException {
		if (StringUtils.isEmpty(s)) {
			return null;
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat(iso8601DateFormat);
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			// This reverses getISO8601Time by turning "Z" back into "UTC" so the 'z' pattern
			// accepts it. Null or empty input returns null.
			Date d = dateFormat.parse(s.replace("Z", "UTC"));
			return d;
		}
	}
	public static String getKeyValue(String key){
		String value = null;
		ResourceBundle bundle = null;
		try{

			// Uses the locale set for this thread, or the JVM default when none is set. A missing
			// bundle or key yields null.
			if(WebLocale.get() == null){
				bundle = ResourceBundle.getBundle("AppMessages");
			}else{
				bundle = ResourceBundle.getBundle("AppMessages", WebLocale.get());
			}
			if(bundle != null){
				value = bundle.getString(key);
			}
		}catch(Exception e){//return null for any exception
		}
		return value;
	}
	
	public static String getMessageKey(String message) {
		String errorCode = parseCode( message );
		// Always returns a key. An empty or unknown code gives "error.sql.unknown".
		return SQLErrorEnum.errorFromCode( errorCode );
	}
	public static String getMessageKeyFromRootCause(Throwable t){
		Throwable tt = ExceptionUtils.getRootCause(t);
		// When the root cause is null, null is returned without looking at t's own message.
		if(tt == null){
			return null;
		}else{
			return getMessageKey(tt.getMessage());
	    }
	}
	
	
}
