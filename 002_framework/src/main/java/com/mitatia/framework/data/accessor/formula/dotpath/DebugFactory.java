package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.decorator.DebugDecorator;

import java.io.PrintStream;
import java.util.Stack;

/**
 * Generates debug decorators that report on the wrapped accessor to an output stream.
 */
class DebugFactory implements IOperatorFactory {
    /**
     * Every decorator created by this factory writes to this same stream.
     */
    private final PrintStream mOutput;

    
    public DebugFactory(final PrintStream aOutput) {
        mOutput = aOutput;
    }
    
    
    /**
     * Debuggers are always functional.
     * 
	 * @see IOperatorFactory#isFunction()
	 */
	public boolean isFunction() {
		return true;
	}
	
	
	/**
	 * Generate an accessor.
	 * 
	 * @see IOperatorFactory#newOperator(Stack)
	 */
	public IAccessor newOperator(final Stack aOperands) {
        // Wraps the topmost operand without changing the stack depth: one operand is popped and
        // one accessor is returned in its place.
        return new DebugDecorator((IAccessor)aOperands.pop(), mOutput);
    }
}
