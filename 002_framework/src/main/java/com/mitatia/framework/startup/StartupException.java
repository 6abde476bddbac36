/*
 * Signals that a startup class failed to start, stop or restart. It has three constructors (cause,
 * message with cause, message), each passing its arguments to AException.
 */
package com.mitatia.framework.startup;

import com.mitatia.framework.exception.AException;

/**
 * A startup class failed to start, stop or restart.
 */
public class StartupException extends AException {

  private static final long serialVersionUID = 1L;

  public StartupException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public StartupException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public StartupException(final String MSG) {
    super(MSG);
  }

}
