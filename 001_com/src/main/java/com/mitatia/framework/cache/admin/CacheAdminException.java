/*
 * CacheException subtype with only cause-only and message-only constructors, so a message cannot
 * be paired with a cause here.
 */
package com.mitatia.framework.cache.admin;

import com.mitatia.framework.cache.CacheException;

public class CacheAdminException extends CacheException {

  private static final long serialVersionUID = 1L;

  public CacheAdminException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public CacheAdminException(final String MESSAGE) {
    super(MESSAGE);
  }

}
