package com.mitatia.framework.cache;

/**
 * Base of the cache, fqn and cache DAO exceptions, and of ProcessorException.
 */
public class AException extends com.mitatia.framework.exception.AException {

  private static final long serialVersionUID = 1L;

  public AException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public AException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public AException(final String MSG) {
    super(MSG);
  }

}
