/*
 * Package-private exception for logging failures, built from a cause, with or without a message.
 */
package com.mitatia.framework.log;

import com.mitatia.framework.exception.ARogueException;

final class LoggingFailureException extends ARogueException {
  public LoggingFailureException( Throwable cause ) {
    super( cause );
  }

  public LoggingFailureException( String message, Throwable cause ) {
    super( message, cause );
  }
}
