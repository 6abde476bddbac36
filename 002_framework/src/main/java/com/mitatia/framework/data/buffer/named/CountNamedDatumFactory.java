/*
 * A singleton formula function factory that wraps its single argument as the name accessor of a
 * CountNamedDatumAccessor, so counts built here always read buffer 0.
 */
package com.mitatia.framework.data.buffer.named;

import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.accessor.formula.IFunctionFactory;

/**
 * Factory for creating CountNamedDatumAccessors
 */
public class CountNamedDatumFactory implements IFunctionFactory
{
  public static final CountNamedDatumFactory gInstance =
      new CountNamedDatumFactory();
  
  public static final CountNamedDatumFactory getInstance()
  {
    return gInstance;
  }
  
  private CountNamedDatumFactory()
  {
    super();
  }

  public IAccessor newAccessor(IAccessor[] arguments)
  {
    // Any other argument count, including zero, is rejected and the message reports the count
    // received.
    if (arguments.length != 1)
      throw new IllegalArgumentException("Expected 1 argument: " + arguments.length);
    
    return new CountNamedDatumAccessor(arguments[0]);
  }

}
