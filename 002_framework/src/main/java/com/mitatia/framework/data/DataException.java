package com.mitatia.framework.data;

import com.mitatia.framework.exception.AException;

/**
 * A failure while building, reading or writing a data tree.
 */
public class DataException extends AException {

  private static final long serialVersionUID = 1L;

  public DataException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public DataException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public DataException(final String MSG) {
    super(MSG);
  }

}
