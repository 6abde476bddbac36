/*
 * ADaoException subtype with no extra fields; message and cause pass unchanged to the superclass,
 * so only its type tells it apart.
 */
package com.mitatia.framework.cache.dao;

public class DaoReflectionException extends ADaoException {

  public DaoReflectionException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public DaoReflectionException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public DaoReflectionException(final String MSG) {
    super(MSG);
  }

}
