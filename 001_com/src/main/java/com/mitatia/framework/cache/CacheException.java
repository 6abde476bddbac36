package com.mitatia.framework.cache;

/**
 * A checked failure of the cache; not a supertype of FqnException.
 */
public class CacheException extends AException {

  private static final long serialVersionUID = 1L;

  public CacheException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public CacheException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public CacheException(final String MSG) {
    super(MSG);
  }

}
