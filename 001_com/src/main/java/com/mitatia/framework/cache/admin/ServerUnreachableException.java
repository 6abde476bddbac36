/*
 * CacheAdminException that can carry a list of server names; the list is kept by reference as
 * given, and stays null when built from a cause alone.
 */
package com.mitatia.framework.cache.admin;

import java.util.List;

public class ServerUnreachableException extends CacheAdminException {

  private List<String> mServers = null;
  
  public ServerUnreachableException(final Throwable EXCEPTION) {
    super(EXCEPTION);
  }

  public ServerUnreachableException(final String MESSAGE, final List<String> SERVERS) {
    super(MESSAGE);
    mServers = SERVERS;
  }

  public List<String> getUnreachableServers(){
    return mServers;
  }

}
