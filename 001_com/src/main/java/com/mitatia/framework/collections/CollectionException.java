/*
 * Exception for failures of a pooled object or of its factory; each constructor hands its message,
 * its cause or both unchanged to the framework AException.
 */
package com.mitatia.framework.collections;

import com.mitatia.framework.exception.AException;

/**
 * A failure of a pooled object or its factory.
 */
public class CollectionException extends AException {

  private static final long serialVersionUID = 1L;

  public CollectionException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public CollectionException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public CollectionException(final String MSG) {
    super(MSG);
  }

}
