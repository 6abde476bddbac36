/*
 * Combines one named value across all direct children of a node. getDouble first evaluates the
 * name operand against the parent node. It then walks the children once, applying the aggregation
 * chosen at construction. Each aggregation passes child.getDouble a default that leaves its
 * running result unchanged, such as 0 for a sum and 1 for a product.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DoubleAccessor;

import java.util.Iterator;

/**
 * Provides operations on children of specified node.
 */
class ChildrenOpAccessor extends DoubleAccessor {
	public static final int kSum = 1;
	public static final int kCount = 2;
	public static final int kAverage = 3;
	public static final int kProduct = 4;
	public static final int kMin = 5;
	public static final int kMinPositive = 6;
	public static final int kMax = 7;
	public static final int kVariance = 8;
	public static final int kStandardDeviation = 9;
	
	
	private final IAccessor mAccessorName;
	private final int mOperation;
	
	
	/**
	 * @param aAccessorName the name or path to get the accessor from to perform the operation on.
	 * @param aOperation the operation to perform, one of {@link #mOperation}.
	 * 
	 * @throws DataException if an unknown operation is specified.
	 */
	public ChildrenOpAccessor(final IAccessor aAccessorName, final int aOperation) throws DataException {
		super(null);
		
		// Only codes kSum through kMax pass this check, so kVariance and kStandardDeviation are
		// rejected here.
		if ((aOperation < kSum) || (aOperation > kMax)) {
			throw new DataException("Invalid operation [" + aOperation + "]");
		}
		
		mAccessorName = aAccessorName;
		mOperation = aOperation;
	}
	

	/**
	 * @see IAccessor#getDouble(IDataNode)
	 */
	public final double getDouble(final IDataNode aNode) throws DataException {
		// The name is evaluated once against the parent and reused for every child.
		final String name = mAccessorName.getString(aNode);
		final Iterator childIter = aNode.getChildren().values().iterator();
		
		double result = 0;
		
		switch (mOperation) {
			case kSum:
				while (childIter.hasNext()) {
					final IDataNode child = (IDataNode)childIter.next();
					result += child.getDouble(name, 0);
				}
				break;
				
			case kCount:
				while (childIter.hasNext()) {
					final IDataNode child = (IDataNode)childIter.next();
					// A child counts when it has an accessor of that name, whatever its value is.
					if (child.getAccessor(name) != null) {
						++result;
					}
				}
				break;
				
			case kAverage:
				double sum = 0;
				int count = 0;
				while (childIter.hasNext()) {
					final IDataNode child = (IDataNode)childIter.next();
					final IAccessor accessor = child.getAccessor(name);
					if (accessor != null) {
						sum += accessor.getDouble(child);
						++count;
					}
				}
				// The division is in double arithmetic, so no matching children gives 0.0 / 0 =
				// NaN; values 2 and 4 give 6 / 2 = 3.
				result = sum / count;
				break;
				
			case kProduct:
				result = 1;
				while (childIter.hasNext()) {
					final IDataNode child = (IDataNode)childIter.next();
					result *= child.getDouble(name, 1);
				}
				break;
				
			case kMin:
				// With no children the result stays positive infinity.
				result = Double.POSITIVE_INFINITY;
				while (childIter.hasNext()) {
					final IDataNode child = (IDataNode)childIter.next();
					double temp = child.getDouble(name, Double.POSITIVE_INFINITY);
					if (result > temp) {
						result = temp;
					}
				}
				break;
				
			case kMinPositive:
				// -1 marks that no value of at least zero has been seen yet; values 3, -2, 5 give
				// -1 → 3, then -2 is skipped and 5 is larger, so the result is 3.
				result = -1;
				while (childIter.hasNext()) {
					final IDataNode child = (IDataNode)childIter.next();
					double temp = child.getDouble(name, Double.POSITIVE_INFINITY);
					// The positive-infinity default is at least zero, so it can replace -1 when
					// nothing smaller has been seen.
					if ((temp >= 0) && ((result < 0) || (result > temp))) {
						result = temp;
					}
				}
				break;
				
			case kMax:
				// With no children the result stays negative infinity.
				result = Double.NEGATIVE_INFINITY;
				while (childIter.hasNext()) {
					final IDataNode child = (IDataNode)childIter.next();
					double temp = child.getDouble(name, Double.NEGATIVE_INFINITY);
					if (result < temp) {
						result = temp;
					}
				}
				break;
				
			default: 		
				throw new DataException("Invalid operation [" + mOperation + "]");
		}
		
		return result;
 	}
}
