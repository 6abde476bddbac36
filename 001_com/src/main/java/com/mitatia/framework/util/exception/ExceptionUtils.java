package com.mitatia.framework.util.exception;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.servlet.ServletException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.xml.sax.SAXException;

/**
 * Utility methods for printing, logging and unwrapping nested exceptions.
 */
public class ExceptionUtils {
	/**
	 * Resolved once at class load. These flags guard the SAX and servlet branches below.
	 */
	protected final static boolean gHaveSAXException = classExists("org.xml.sax.SAXException"); 
	
	protected final static boolean gHaveServletException = classExists("javax.servlet.ServletException"); 
	
	/**
	 * Any Exception from Class.forName, such as ClassNotFoundException, reads as absent. A
	 * successful lookup also initialises the class.
	 */
	public final static boolean classExists(String className) {
		try {
		Class.forName(className);
		return true; 
	    } catch (Exception e) { 
	         return false; 
	    }
	}

	public static void printNestedExceptions(Throwable e, PrintWriter output) {
		// SAX, SQL and servlet exceptions are followed through their own nesting links rather than
		// getCause. Any other type ends the walk even if it has a cause. Outer links print one
		// line each, and only the innermost prints a full stack trace.
		while (e != null) {
			Throwable nested = null;
			// we have to handle wrappers first to make sure that the most
			// inner exception is the one called
			if (e instanceof ExceptionWrapper){
				nested = ((ExceptionWrapper) e).getCause();
			} else if (gHaveSAXException && e instanceof SAXException) {
				nested = ((SAXException) e).getException();
			} else if (e instanceof SQLException) {
				SQLException sqlException = (SQLException) e;
				output.println("SQL error code: "
						+ sqlException.getErrorCode());
				// Follows the SQL next-exception chain, printing each error code on the way.
				nested = sqlException.getNextException();
			} else if (gHaveServletException && e instanceof ServletException ) {
				nested = ((ServletException) e).getRootCause();
			}
			if (nested != null) {
				output.println(e.toString());
			} else {
				e.printStackTrace(output);
			}
			e = nested;
		}
	}
	
	/**
	 * Getting the root cause up the nesting of exceptions.
	 */
	public static Throwable getRootCause(Throwable e) {
		// Returns the last exception reached. A null input returns null, and an exception with no
		// known nested link returns itself.
		Throwable nested = e;
		while(nested != null) {
			e = nested;
			if(e instanceof ExceptionWrapper) {
				nested = ((ExceptionWrapper) e).getCause();
			} else if (gHaveSAXException && e instanceof SAXException) {
				nested = ((SAXException) e).getException();
			} else if (e instanceof SQLException) {
				SQLException sqlException = (SQLException) e;
				nested = sqlException.getNextException();
			} else if (gHaveServletException && e instanceof ServletException) {
				nested = ((ServletException) e).getRootCause();
			} else {
				nested = null;
			}
		}
		return e;
	}
	
	public static void printNestedExceptions(Throwable e, OutputStream output) {
		// just wrap the stream into a writer and call the PrintWriter variant
		PrintWriter writer = new PrintWriter(output);
		printNestedExceptions(e, writer);
		writer.flush();
	}

	/**
	 * Logs the nested exceptions to a log4j <CODE>Logger</CODE> at ERROR level.
	 * 
	 * @param e
	 *            is the exception to log.
	 * @param cat
	 *            is the <CODE>Logger</CODE> to receive the
	 *            output.
	 */
	public static void logNestedExceptions(Throwable e, Logger cat) {
		logNestedExceptions(e, cat, Level.ERROR);
	}
	
	public static void logNestedExceptions(Throwable e, Logger cat, Priority priority) {
	   // Returns early when the priority is disabled, so the chain is not walked for nothing.
	   if(!cat.isEnabledFor(priority))
	       return;
	       
		Throwable nested;
		while (e != null) {
			nested = null;
			// we have to handle wrappers first to make sure that the most
			// inner exception is the one called
			if (e instanceof ExceptionWrapper){
				nested = ((ExceptionWrapper) e).getCause();
			} else if (gHaveSAXException && e instanceof SAXException) {
				nested = ((SAXException) e).getException();
			} else if (e instanceof SQLException) {
				SQLException sqlException = (SQLException) e;
				cat.log(priority, "SQL error code: "
								+ sqlException.getErrorCode());
				nested = sqlException.getNextException();
			} else if (gHaveServletException && (e instanceof ServletException) ) {
				nested = ((ServletException) e).getRootCause();
			}
			if (nested != null) {
				cat.log(priority, e.toString());
			} else {
				// Only the innermost exception is logged with its stack trace.
				cat.log(priority, "Inner-most exception:", e);
			}
			e = nested;
		}
	}

}
