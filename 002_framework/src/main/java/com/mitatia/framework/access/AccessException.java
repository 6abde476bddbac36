/*
 * Exception for failures of the database access layer; each constructor forwards its message,
 * cause or both unchanged to the framework AException.
 */
package com.mitatia.framework.access;

import com.mitatia.framework.exception.AException;

/**
 * A failure of the database access layer.
 */
public class AccessException extends AException {

  private static final long serialVersionUID = 1L;

  public AccessException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public AccessException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public AccessException(final String MSG) {
    super(MSG);
  }

}
