package com.mitatia.framework.event;

/**
 * Typed enumeration for EventLevels
 * 
 *
 */
public enum EventLevelEnum {
  /**
   * Debug, used for development
   */
  DEBUG,
  
  /**
   * Info, used for informational messages
   */
  INFO,
  
  /**
   * Warning, used for pointing out attention to currently non
   * fatal situations
   */
  WARNING,
  
  /**
   * error, used for internal errors and exceptions
   */
  ERROR,
  
  /**
   * fatal, used for critical errors in requests and handling
   */
  FATAL;
}
