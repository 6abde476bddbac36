/*
 * Abstract AException subtype; only its subclasses can be thrown, and catching it covers DaoInit,
 * DaoJdbc, DaoReflection, DaoTypeMismatch and DaoXML exceptions.
 */
package com.mitatia.framework.cache.dao;

import com.mitatia.framework.cache.AException;

public abstract class ADaoException extends AException {

  public ADaoException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public ADaoException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public ADaoException(final String MSG) {
    super(MSG);
  }

}
