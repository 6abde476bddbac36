package com.mitatia.framework.util.exception;

/**
 * Implementations are installed globally through NumberedException.setExceptionLookup.
 * getExceptionMessage(int, String) must return non-null, because
 * NumberedException.getExceptionMessage(String) calls indexOf on the result.
 */
public interface IExceptionLookup {

	public String getString(int key, String lang);

	/**
	 * Obtains from the content engine, the message string to be used for an
	 * exception based on exception number
	 * 
	 * @param exceptionNumber
	 *            the number for which to get the exception message.
	 * @param lang
	 *            the language in which the message should be returned.
	 * 
	 * @return The language-specific message for the specified exception number.
	 */

	public String getExceptionMessage(int exceptionNumber, String lang);

	/**
	 * Obtains from the content engine, the message string to be used for an
	 * exception based on exception number
	 * 
	 * @param exceptionNumber
	 *            the number for which to get the exception message.
	 * @param lang
	 *            the language in which the message should be returned.
	 * 
	 * @return The language-specific message for the specified exception number.
	 */

	public String getExceptionMessage(int exceptionNumber, String lang,
			String[] messageArgs);

	/**
	 * getnextURL() returns the URL which the user should be directed to after
	 * accepting the specified error message.
	 * 
	 * @param exceptionNumber
	 *            the number of the exception message that has been presented to
	 *            the user.
	 * @return The URL for the page to present next to the user.
	 */

	public String getNextURL(int exceptionNumber);

	/**
	 * Looked up by exception number and language. NumberedException.getButtonText passes its own
	 * number through.
	 */
	public String getButtonText(int exceptionNumber, String lang);

}
