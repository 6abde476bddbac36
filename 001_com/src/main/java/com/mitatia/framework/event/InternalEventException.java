/*
 * Failure raised by the event system, from FilterManager and EventManager, built from either a
 * cause or a message.
 */
package com.mitatia.framework.event;

import com.mitatia.framework.exception.ARogueException;

/**
 * General Event Exception
 * 
 *
 */
public class InternalEventException extends ARogueException {

  public InternalEventException(Throwable cause) {
    super(cause);
  }

  public InternalEventException(String msg) {
    super(msg);
  }
}
