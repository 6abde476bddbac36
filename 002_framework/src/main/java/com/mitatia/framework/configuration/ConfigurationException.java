/*
 * Exception for a configuration that cannot be loaded, changed or saved; its three constructors
 * pass a message, a cause or both directly to the framework AException.
 */
package com.mitatia.framework.configuration;

import com.mitatia.framework.exception.AException;

/**
 * A configuration could not be loaded, changed or saved.
 */
public class ConfigurationException extends AException {

  private static final long serialVersionUID = 1L;

  public ConfigurationException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public ConfigurationException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public ConfigurationException(final String MSG) {
    super(MSG);
  }

}
