/*
 * Computes one numeric aggregate over every entry of one or more data sets, each obtained by
 * evaluating a parameter accessor against the node being read. The constructor fixes the operation
 * code, and getDouble dispatches on it to a private helper. Every helper walks all parameters in
 * order and all entries of each set, so values from several sets are pooled as if they formed one
 * list. Nothing is cached: each read fetches the data sets from the node again.
 */
package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.accessor.basetype.DoubleAccessor;

import java.util.HashSet;
import java.util.Set;

public class MathDataSetAccessor extends DoubleAccessor
{
	/**
	 * Operation codes. The constructor accepts only the closed range kSum through kUniqueCount, so
	 * a new code must go at the end, or the range checks here and in the factory must change.
	 */
	public static final int kSum = 1;
	public static final int kCount = 2;
	public static final int kArithmeticMean = 3;
	public static final int kProduct = 4;
	public static final int kGeometricMean = 5;
	public static final int kMin = 6;
	public static final int kMax = 7;
	public static final int kSumOfSquares = 8;
	public static final int kVariance = 9;
	public static final int kStandardDeviation = 10;
	public static final int kPopulationVariance = 11;
	public static final int kPopulationDeviation = 12;
	public static final int kUniqueCount = 13;	
	
	/**
	 * Stored as given; each accessor must be able to produce a data set for the nodes this
	 * accessor is read with.
	 */
	private final IAccessor[] mParameters;
	private final int mOperation;
	
	public MathDataSetAccessor(IAccessor[] parameters, int operation)
	{
		super(null);
		
		// Only an empty parameter list is rejected; a parameter whose data set is empty still
		// reaches the helpers, and each helper's result for empty input is noted at that helper.
		if (parameters.length == 0) {
			throw new IllegalArgumentException("Empty parameter list");
		}
		
		if (operation < kSum || operation > kUniqueCount) {
			throw new IllegalArgumentException("Invalid operation [" + operation + "]");
		}
		
		mParameters = parameters;
		mOperation = operation;
	}
	
	/**
	 * Standard and population deviation reuse variance and take its square root, so they share its
	 * NaN results when there are too few entries.
	 */
	public final double getDouble(IDataNode node) throws DataException
	{
		switch (mOperation) {
		case kSum:					return sum(node);
		case kCount:				return count(node);
		case kArithmeticMean:		return arithmeticMean(node);
		case kProduct:				return product(node);
		case kGeometricMean:		return geometricMean(node);
		case kMin:					return min(node);
		case kMax:					return max(node);
		case kSumOfSquares:			return sumOfSquares(node);
		case kVariance:				return variance(node, false);
		case kStandardDeviation:	return Math.sqrt(variance(node, false));
		case kPopulationVariance:	return variance(node, true);
		case kPopulationDeviation:	return Math.sqrt(variance(node, true));
		case kUniqueCount:			return countUnique(node);		
		default:					throw new DataException("Invalid operation [" + mOperation + "]");
		}
	}
	
	private double sum(IDataNode node) throws DataException
	{
		double sum = 0.0;	
		int numSets = mParameters.length;
		for (int setNum = 0; setNum < numSets; setNum++) {
			IDataSet dataSet = mParameters[setNum].getDataSet(node);
			int numEntries = dataSet.size();
			for (int entryNum = 0; entryNum < numEntries; entryNum++) {
				sum += dataSet.getDouble(entryNum);
			}
		}		
		return sum;
	}

	/**
	 * Counts entries by set size alone, without reading any values.
	 */
	private double count(IDataNode node) throws DataException
	{
		int count = 0;
		int numSets = mParameters.length;
		for (int setNum = 0; setNum < numSets; setNum++) {
			IDataSet dataSet = mParameters[setNum].getDataSet(node);
			count += dataSet.size();
		}		
		return count;
	}

	/**
	 * Distinct values are judged by Double.equals, which compares bit patterns: 0.0 and -0.0 count
	 * as two values, while all NaN entries count as one. Example: entries 1, 1 and 2 spread over
	 * two sets give 2.
	 */
	private double countUnique(IDataNode node) throws DataException
	{
		int count = 0;
		Set set = new HashSet();
		
		int numSets = mParameters.length;
		for (int setNum = 0; setNum < numSets; setNum++) {
			IDataSet dataSet = mParameters[setNum].getDataSet(node);
			int numEntries = dataSet.size();
			//add each Double to the set		
			for (int entryNum = 0; entryNum < numEntries; entryNum++)
			{
				Double value = new Double(dataSet.getDouble(entryNum));
				set.add(value);
			}
		}
		count += set.size();
		
		return count;
	}
	
	/**
	 * Sums the values and the entry counts over all sets before a single division; with no entries
	 * at all the result is 0.0 / 0, which is NaN.
	 */
	private double arithmeticMean(IDataNode node) throws DataException
	{
		double sum = 0.0;
		int count = 0;
		int numSets = mParameters.length;
		for (int setNum = 0; setNum < numSets; setNum++) {
			IDataSet dataSet = mParameters[setNum].getDataSet(node);
			int numEntries = dataSet.size();
			for (int entryNum = 0; entryNum < numEntries; entryNum++) {
				sum += dataSet.getDouble(entryNum);
			}
			count += numEntries;
		}		
		return sum / count;
	}

	/**
	 * Empty input yields the starting value 1.0.
	 */
	private double product(IDataNode node) throws DataException
	{
		double product = 1.0;		
		int numSets = mParameters.length;
		for (int setNum = 0; setNum < numSets; setNum++) {
			IDataSet dataSet = mParameters[setNum].getDataSet(node);
			int numEntries = dataSet.size();
			for (int entryNum = 0; entryNum < numEntries; entryNum++) {
				product *= dataSet.getDouble(entryNum);
			}
		}		
		return product;
	}

	/**
	 * Works in logarithms so the product of many values cannot overflow before the root is taken:
	 * the result is exp of the mean of ln|value|. Example: 2 and 8 give ln 16 / 2 = ln 4, so 4.
	 */
	private double geometricMean(IDataNode node) throws DataException
	{
		double logSum = 0.0;
		boolean negative = false;
		int count = 0;
		int numSets = mParameters.length;
		for (int setNum = 0; setNum < numSets; setNum++) {
			IDataSet dataSet = mParameters[setNum].getDataSet(node);
			int numEntries = dataSet.size();
			for (int entryNum = 0; entryNum < numEntries; entryNum++) {
				double value = dataSet.getDouble(entryNum);
				logSum += Math.log(Math.abs(value));
				// The sign is tracked separately because the logs were taken of absolute values;
				// an even count of negatives, such as -2 and -8, still yields 4.
				if (value < 0) { negative = !negative; }
			}
			count += numEntries;
		}
		// An odd count of negatives gives NaN, except when some entry is zero: ln 0 is negative
		// infinity, so logSum stays negative infinity and exp returns 0.0 whatever the signs.
		if (negative && logSum != Double.NEGATIVE_INFINITY) { return Double.NaN; }
		return Math.exp(logSum / (double)count);
	}

	/**
	 * Starts from positive infinity so any finite entry replaces it. Empty input returns positive
	 * infinity, and a NaN entry never wins because every comparison with NaN is false.
	 */
	private double min(IDataNode node) throws DataException
	{
		double min = Double.POSITIVE_INFINITY;
		int numSets = mParameters.length;
		for (int setNum = 0; setNum < numSets; setNum++) {
			IDataSet dataSet = mParameters[setNum].getDataSet(node);
			int numEntries = dataSet.size();
			for (int entryNum = 0; entryNum < numEntries; entryNum++) {
				double value = dataSet.getDouble(entryNum);
				if (min > value) { min = value; }
			}
		}		
		return min;
	}

	/**
	 * Mirrors min: empty input returns negative infinity, and NaN entries never pass the
	 * comparison.
	 */
	private double max(IDataNode node) throws DataException
	{
		double max = Double.NEGATIVE_INFINITY;
		int numSets = mParameters.length;
		for (int setNum = 0; setNum < numSets; setNum++) {
			IDataSet dataSet = mParameters[setNum].getDataSet(node);
			int numEntries = dataSet.size();
			for (int entryNum = 0; entryNum < numEntries; entryNum++) {
				double value = dataSet.getDouble(entryNum);
				if (max < value) { max = value; }
			}
		}		
		return max;
	}
	
	private double sumOfSquares(IDataNode node) throws DataException
	{
		double sumOfSquares = 0.0;
		int numSets = mParameters.length;
		for (int setNum = 0; setNum < numSets; setNum++) {
			IDataSet dataSet = mParameters[setNum].getDataSet(node);
			int numEntries = dataSet.size();
			for (int entryNum = 0; entryNum < numEntries; entryNum++) {
				double value = dataSet.getDouble(entryNum);
				sumOfSquares += (value * value);
			}
		}		
		return sumOfSquares;
	}
	
	/**
	 * One pass collects the sum and the sum of squares; sumOfSquares - sum*sum/count is then the
	 * sum of squared deviations from the mean. Example: 1, 2, 3 give 14 - 36/3 = 2, so 1.0 as
	 * sample variance and 2/3 as population variance.
	 */
	private double variance(IDataNode node, boolean population) throws DataException
	{
		double sum = 0.0;
		double sumOfSquares = 0.0;
		int count = 0;
		
		int numSets = mParameters.length;
		for (int setNum = 0; setNum < numSets; setNum++) {
			IDataSet dataSet = mParameters[setNum].getDataSet(node);
			int numEntries = dataSet.size();
			for (int entryNum = 0; entryNum < numEntries; entryNum++) {
				double value = dataSet.getDouble(entryNum);
				sum += value;
				sumOfSquares += value * value;
			}
			count += numEntries;
		}
		
		double variance = (sumOfSquares - (sum * sum / count));
		// Sample variance divides by count - 1, so a single entry gives 0/0 = NaN while population
		// variance gives 0. With no entries, both forms are NaN because sum*sum/count is already
		// 0/0.
		return population ? (variance / (double)count) : (variance / (double)(count - 1));
	}
}
