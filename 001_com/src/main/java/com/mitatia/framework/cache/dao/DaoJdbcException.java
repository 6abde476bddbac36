/*
 * Concrete ADaoException sibling with the same three forwarding constructors, distinguishable from
 * the others only by its type.
 */
package com.mitatia.framework.cache.dao;

public class DaoJdbcException extends ADaoException {

  public DaoJdbcException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public DaoJdbcException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public DaoJdbcException(final String MSG) {
    super(MSG);
  }

}
