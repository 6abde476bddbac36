package com.mitatia.framework.cache.dao;

/**
 * A failure of a cache DAO; sibling of DaoInitException and DaoJdbcException.
 */
public class DaoException extends ADaoException {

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
