/*
 * Exception for DAO failures; the three constructors forward a message and/or cause to the
 * framework AException without adding any state.
 */
package com.mitatia.framework.dao;

import com.mitatia.framework.exception.AException;

/**
 * A failure of a DAO.
 */
public class DaoException extends AException {

  private static final long serialVersionUID = 1L;

  public DaoException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public DaoException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public DaoException(final String MSG) {
    super(MSG);
  }

}
