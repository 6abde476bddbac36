/*
 * Exception for a mail message that could not be built or sent; each constructor passes its
 * message and/or cause straight to the framework AException.
 */
package com.mitatia.framework.util.exception;

import com.mitatia.framework.exception.AException;

/**
 * A mail message could not be built or sent.
 */
public class SendMailException extends AException {

  private static final long serialVersionUID = 1L;

  public SendMailException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public SendMailException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public SendMailException(final String MSG) {
    super(MSG);
  }

}
