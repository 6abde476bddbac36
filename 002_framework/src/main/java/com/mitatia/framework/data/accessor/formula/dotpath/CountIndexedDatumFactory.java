package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.buffer.indexed.CountIndexedDatumAccessor;

import java.util.Stack;

/**
 * Generates accessors that count indexed datum buffers.
 */
class CountIndexedDatumFactory implements IOperatorFactory
{
	/**
	 * The factory holds no state, so one shared instance serves every expression.
	 */
	public static final IOperatorFactory gInstance = new CountIndexedDatumFactory();

	
	/**
	 * @return a single instance of this factory.
	 */
	public static final IOperatorFactory getInstance() {
		return gInstance;
	}
	
	
	/**
	 * Prevent instantiation
	 */
	private CountIndexedDatumFactory() {
	}
	
	
	/**
	 * Indexed datum buffers accessors are always functional.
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
	public IAccessor newOperator(final Stack operands) {
		// Takes exactly one operand from the top of the stack. Anything below it is left for the
		// enclosing expression.
		final IAccessor indexOperand = (IAccessor)operands.pop();
        
		return new CountIndexedDatumAccessor(indexOperand);
    }
}
