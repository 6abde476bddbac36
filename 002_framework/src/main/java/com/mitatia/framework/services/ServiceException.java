/*
 * Common base for the service exceptions. Its three constructors (cause, message with cause,
 * message) pass their arguments straight to AException, so catching this type covers every
 * subclass.
 */
package com.mitatia.framework.services;

import com.mitatia.framework.exception.AException;

/**
 * Base of the service registry's exceptions.
 */
public class ServiceException extends AException {

  private static final long serialVersionUID = 1L;

  public ServiceException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public ServiceException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public ServiceException(final String MSG) {
    super(MSG);
  }

}
