/*
 * Carries any introspection or reflection failure from Bean2XML, handing the original to the
 * AException constructor.
 */
package com.mitatia.framework.bean2xml;

import com.mitatia.framework.exception.AException;

/**
 * Simple exception wrapper
 * 
 */
public class Bean2XMLException extends AException
{
   private static final long serialVersionUID = 1L;

   public Bean2XMLException(Throwable e)
   {
      super(e);
   }

}
