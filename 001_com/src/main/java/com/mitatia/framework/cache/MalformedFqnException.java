/*
 * Narrower FqnException subtype that adds nothing of its own; its three constructors hand message
 * and cause unchanged up the chain.
 */
package com.mitatia.framework.cache;

public class MalformedFqnException extends FqnException {

  private static final long serialVersionUID = 1L;

  public MalformedFqnException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public MalformedFqnException(final String MSG, final Throwable EXCEPTION) {
    super(MSG, EXCEPTION);
  }

  public MalformedFqnException(final String MSG) {
    super(MSG);
  }

}
