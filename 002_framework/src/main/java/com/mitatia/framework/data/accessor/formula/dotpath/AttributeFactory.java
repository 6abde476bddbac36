package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.IAccessor;

import java.util.Stack;

/**
 * Generates accessors for node attributes, retrieved by string using the past-topmost node on the stack.
 */
class AttributeFactory implements IOperatorFactory
{
	/**
	 * The factory holds no state, so one shared instance serves every expression.
	 */
	private static final IOperatorFactory gInstance = new AttributeFactory();


	/**
	 * @return a singleton instance of this attribute factory.
	 */
	public static IOperatorFactory getInstance() {
		return gInstance;
	}
	
	
	/** Prevent instantiation */
	private AttributeFactory() {
	}
	
	
	/**
	 * Attributes are always functional.
	 * 
	 * @see IOperatorFactory#isFunction()
	 */
	public boolean isFunction() {
		return true;
	}


	/**
	 * Generate an accessor from three operands: name, attribute and default.
	 * 
	 * @see IOperatorFactory#newOperator(Stack)
	 */
	public IAccessor newOperator(final Stack operands) {
		// Pops come off in reverse of push order. The expression supplies name, attribute, then
		// default, so default is on top.
		final IAccessor defaultOperand = (IAccessor)operands.pop();
		final IAccessor attributeOperand = (IAccessor)operands.pop();
		final IAccessor nameOperand = (IAccessor)operands.pop();
		
		return new AttributeAccessor(nameOperand, attributeOperand, defaultOperand);
	}
}
