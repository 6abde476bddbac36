/*
 * ADaoException subtype with no state of its own; its three constructors forward message and
 * cause, leaving the type as the only signal.
 */
package com.mitatia.framework.cache.dao;

public class DaoTypeMismatchException extends ADaoException {

  public DaoTypeMismatchException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public DaoTypeMismatchException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public DaoTypeMismatchException(final String MSG) {
    super(MSG);
  }

}
