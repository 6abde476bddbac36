package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

/**
 * Operations that take a single operand and return an integer.
 */
public class UnaryIntAccessor extends IntAccessor {
	/**
	 * Codes must stay contiguous from kIntFromDouble to kCeiling, because the constructor
	 * validates them only by range.
	 */
	public static final int kIntFromDouble = 1;
	public static final int kCeiling = 2;
	
	
	private final IAccessor accessor;
	private final int operation;
	
	
	/**
	 * @param accessor the single operand.
	 * @param operation the operation to perform, one of {@link #operation}.
	 * 
	 * @throws IllegalArgumentException if an unknown {@link #operation} is specified.
	 */
	public UnaryIntAccessor(final IAccessor accessor, final int operation) {
		super(null);
		
		// Because this check rejects bad codes and the field is final, the default branch in
		// getInt is never reached.
		if ((operation < kIntFromDouble) || (operation > kCeiling)) {
			throw new IllegalArgumentException("Invalid operation [" + operation + "]");
		}
		
		this.accessor = accessor;
		this.operation = operation;
	}
	
	
	/**
	 * @see IAccessor#getInt(IDataNode)
	 */
	public final int getInt(final IDataNode node) throws DataException
	{
		int result = 0;
		
		switch (operation)
		{
			case kIntFromDouble:
				// The cast truncates toward zero, so 2.7 gives 2 and -2.7 gives -2. NaN gives 0,
				// and out-of-range values clamp to the int limits.
				result = (int)(accessor.getDouble(node));
				break;
				
			case kCeiling:
				// Rounds up before the cast, so 2.1 gives 3 and -2.7 gives -2.
				result = (int)Math.ceil(accessor.getDouble(node));
				break;
			
			default:
				throw new DataException("Invalid operation [" + operation + "]");
		}
		
		return result;	
	}
}
