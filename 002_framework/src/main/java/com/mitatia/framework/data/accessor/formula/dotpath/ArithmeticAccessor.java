package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DoubleAccessor;

/**
 * Simple arithmetic operations:  add, subtract, multiply, divide, modulus.
 */
class ArithmeticAccessor extends DoubleAccessor {
	/**
	 * Codes must stay contiguous from kAdd to kModulus, because the constructor validates them
	 * only by range.
	 */
	public static final int kAdd = 1;
	public static final int kSubtract = 2;
	public static final int kMultiply = 3;
	public static final int kDivide = 4;
	public static final int kModulus = 5;
	
	
	private final IAccessor leftOperand;
	private final IAccessor rightOperand;
	private final int operation;
	
	
	/**
	 * @param leftOperand the left operand.
	 * @param rightOperand the right operand.
	 * @param operation the operation to perform, one of {@link #operation}.
	 * 
	 * @throws DataException if an unknown operation is specified.
	 */
	public ArithmeticAccessor(final IAccessor leftOperand, final IAccessor rightOperand, final int operation) throws DataException {
		super(null);
		
		if ((operation < kAdd) || (operation > kModulus)) {
			throw new DataException("Invalid operation [" + operation + "]");
		}
		
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
		this.operation = operation;
	}
	

	/**
	 * @see IAccessor#getDouble(IDataNode)
	 */
	public final double getDouble(final IDataNode node) throws DataException {
		// Both operands are read on every call, before the operation is chosen.
		final double left = leftOperand.getDouble(node);
		final double right = rightOperand.getDouble(node);
		
		double result = 0;
		
		switch (operation) {
			case kAdd:
				result = left + right;
				break;
				
			case kSubtract:
				result = left - right;
				break;
				
			case kMultiply:
				result = left * right;
				break;
				
			case kDivide:
				// Division by zero raises no exception: 1 / 0 gives Infinity and 0 / 0 gives NaN.
				result = left / right;
				break;
				
			case kModulus:
				// The remainder takes the sign of the left operand, so -7 % 3 gives -1 and 7 % -3
				// gives 1.
				result = left % right;
				break;
				
			default: 		
				throw new DataException("Invalid operation [" + operation + "]");
		}
		
		return result;
 	}
}
