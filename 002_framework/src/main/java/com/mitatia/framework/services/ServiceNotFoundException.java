/*
 * Signals that no service is registered for the interface asked for. It has three constructors
 * (cause, message with cause, message), each delegating unchanged to ServiceException.
 */
package com.mitatia.framework.services;

/**
 * No service is registered for the interface asked for.
 */
public class ServiceNotFoundException extends ServiceException {

  private static final long serialVersionUID = 1L;

  public ServiceNotFoundException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public ServiceNotFoundException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public ServiceNotFoundException(final String MSG) {
    super(MSG);
  }

}
