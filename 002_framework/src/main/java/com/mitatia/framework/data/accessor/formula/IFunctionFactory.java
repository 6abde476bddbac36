package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.IAccessor;

/**
 * Construct an accessor from a list of accessors.
 */
public interface IFunctionFactory
{
    /**
     * Construct an accessor.
     * 
     * @param arguments Ordered array of argument accessors
     * @return Accessor
     */
    IAccessor newAccessor(IAccessor[] arguments);
}
