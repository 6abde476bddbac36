/*
 * AException subtype whose constructors forward a message, a cause, or both to the superclass;
 * MalformedFqnException extends it.
 */
package com.mitatia.framework.cache;

public class FqnException extends AException {

  private static final long serialVersionUID = 1L;

  public FqnException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public FqnException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public FqnException(final String MSG) {
    super(MSG);
  }

}
