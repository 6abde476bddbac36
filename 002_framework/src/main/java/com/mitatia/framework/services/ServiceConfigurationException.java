/*
 * Signals a wrong services configuration. It has three constructors (cause only, message with
 * cause, message only), and each passes its arguments unchanged to ServiceException.
 */
package com.mitatia.framework.services;

/**
 * The services configuration is wrong.
 */
public class ServiceConfigurationException extends ServiceException {

  private static final long serialVersionUID = 1L;

  public ServiceConfigurationException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public ServiceConfigurationException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public ServiceConfigurationException(final String MSG) {
    super(MSG);
  }

}
