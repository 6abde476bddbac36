package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.IAccessor;

/**
 * Deferences an accessor.
 */
public class DereferenceFactory implements IFunctionFactory
{
    /// Singleton instance.
    private static final DereferenceFactory gInstance = new DereferenceFactory();

    /**
     * Get singleton instance of this factory.
     */
    public static DereferenceFactory getInstance()
    {
        return gInstance;
    }

    /**
     * Constructor. Hide it, since there's a global constant.
     */
    private DereferenceFactory()
    {
        ;
    }

    /**
     * Construct a DereferenceAccessor
     * 
     * @param arguments
     *            Two arguments: <code>{pathAccessor, defaultAccessor}</code>
     * @return DereferenceAccessor
     */
    public IAccessor newAccessor(IAccessor[] arguments)
    {
        // Exactly two arguments are required, in the order path then default. The "getAccessor"
        // formula function maps here.
        if (arguments.length != 2)
        {
            throw new IllegalArgumentException("Expected 2 arguments: " + arguments.length);
        }

        // The arguments are passed on unchecked, so a null default reaches the DereferenceAccessor
        // as is.
        return new DereferenceAccessor(arguments[0], arguments[1]);
    }
}
