package com.mitatia.framework.util;

public class ArrayCopyUtil {
	/**
	 * A simple array clone method.
	 * 
	 * @param oriArray
	 *            the original array
	 * @return the clone array
	 */
	public static final int[] arraycopy(int[] oriArray) {
		// A null array throws NullPointerException. An empty array yields a new empty array.
		int arraySize = oriArray.length;
		int[] copyArray = new int[arraySize];
		for (int i = 0; i < arraySize; i++) {
			copyArray[i] = oriArray[i];
		}
		return copyArray;
	}

}
