package com.mitatia.framework.services;

/**
 * A service or the registry could not be initialised.
 */
public class ServiceInitException extends ServiceException {

  private static final long serialVersionUID = 1L;

  public ServiceInitException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public ServiceInitException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public ServiceInitException(final String MSG) {
    super(MSG);
  }

}
