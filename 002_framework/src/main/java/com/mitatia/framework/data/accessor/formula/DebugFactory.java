package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.decorator.DebugDecorator;

import java.io.PrintStream;

/**
 * Construct an DebugDecorator
 * 
 * Factory which accepts one argument (a accessor)
 */
public class DebugFactory implements IFunctionFactory
{
    /// Output print stream (typically System.out)
    private final PrintStream mOutput;

    /**
     * Construct a DebugFactory
     * 
     * @param output Output print stream (typically System.out)
     */
    public DebugFactory(PrintStream output)
    {
        mOutput = output;
    }

    /**
     * Construct an DebugDecorator
     * 
     * @param arguments
     *            One argument - accessor to decorate
     * @return DebugDecorator
     */
    public IAccessor newAccessor(IAccessor[] arguments)
    {
        // Exactly one argument is required, and a wrong count fails when the formula is built
        // rather than when it is evaluated.
        if (arguments.length != 1)
        {
            throw new IllegalArgumentException("Expected 1 argument: " + arguments.length);
        }

        // mOutput may be null, because the "debug" function is registered with null and "println"
        // with System.out.
        return new DebugDecorator(arguments[0], mOutput);
    }
}
