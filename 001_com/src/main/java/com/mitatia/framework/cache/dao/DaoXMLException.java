/*
 * Concrete ADaoException subtype; message, cause, or both go straight to the superclass and
 * nothing else is stored.
 */
package com.mitatia.framework.cache.dao;

public class DaoXMLException extends ADaoException {

  public DaoXMLException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public DaoXMLException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public DaoXMLException(final String MSG) {
    super(MSG);
  }

}
