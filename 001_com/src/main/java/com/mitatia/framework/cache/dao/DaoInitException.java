/*
 * Concrete ADaoException subtype whose constructors forward message, cause, or both to the
 * superclass without adding state.
 */
package com.mitatia.framework.cache.dao;

public class DaoInitException extends ADaoException {

  public DaoInitException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public DaoInitException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public DaoInitException(final String MSG) {
    super(MSG);
  }

}
