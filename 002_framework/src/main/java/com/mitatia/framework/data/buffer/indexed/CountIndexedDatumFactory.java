package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.accessor.formula.IFunctionFactory;

/**
 * Provides the count of datum at an index.<br>
 * 
 */
public class CountIndexedDatumFactory implements IFunctionFactory {
   /**
    * Single shared instance. The constructor is private.
    */
   public final static CountIndexedDatumFactory gInstance = new CountIndexedDatumFactory();

   public final static CountIndexedDatumFactory getInstance() {
      return gInstance;
   }

   private CountIndexedDatumFactory() {
   }

   /**
    * Gets an accessor that counts the datum at the index given by the single argument.
    * 
    * @param arguments
    *           arguments to accessors.
    * @return the IAccessor implementation.
    * @throws IllegalArgumentException
    *            if there is not exactly one argument.
    */
   public IAccessor newAccessor(IAccessor[] arguments) {
      // Exactly one argument is accepted, the data index. The buffer index is always the default
      // of 0.
      if (arguments.length != 1) {
         throw new IllegalArgumentException("Expected 1 argument: " + arguments.length);
      } else {
         return new CountIndexedDatumAccessor(arguments[0]);
      }
   }
}
