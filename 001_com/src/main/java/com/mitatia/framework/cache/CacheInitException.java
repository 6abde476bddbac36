/*
 * CacheException subtype whose three constructors pass a message, a cause, or both unchanged to
 * the superclass, adding no state.
 */
package com.mitatia.framework.cache;

public class CacheInitException extends CacheException {

  private static final long serialVersionUID = 1L;

  public CacheInitException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public CacheInitException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public CacheInitException(final String MSG) {
    super(MSG);
  }

}
