package com.mitatia.framework.collections;

/**
 * Maintains a pool of objects using an array queue.
 *
 * <p>This class is thread-safe.</p>
 */
public class QueuePool implements IObjectPool {
	
	//=================================================================
	// public instance methods

	public QueuePool(int capacity, IObjectFactory factory) {
		// One slot always stays empty to tell full from empty, so capacity n needs n+1 slots.
		mAvailable = new Object[capacity+1];
		mFactory = factory;
	}

	/**
	 * Retrieve an object from the pool and hand off to the caller.<br/>
	 * If no object available, create a new one with {@link IObjectFactory#newObject()}.
	 */
	public Object checkOut() throws CollectionException {
		synchronized(this) {
			if (mOutIndex != mInIndex) {
				Object result = mAvailable[mOutIndex++];
				if (mOutIndex == mAvailable.length) {
					mOutIndex = 0;
				}
				return result;
			}
		}
		// Created outside the lock so a slow factory does not hold up other threads; an empty pool
		// never blocks.
		return mFactory.newObject();
	}

	/**
	 * Return an object to this pool.</br>
	 * If the returning object is over the buffer limit, it will be dropped.
	 */
	public synchronized void checkIn(Object object) {
		int nextIn = mInIndex + 1;
		if (nextIn == mAvailable.length) {
			nextIn = 0;
		}
		// When the pool is full, the returned object is silently dropped.
		if (nextIn != mOutIndex) {
			mAvailable[mInIndex] = object;
			mInIndex = nextIn;
		}
	}
	
	/**
	 * Return the max pooling object count.
	 */
	public synchronized int capacity() {
		return mAvailable.length-1;
	}

	/**
	 * @return Number of objects available for checkout
	 */
	public synchronized int available() {
		// A wrapped queue gives a negative difference. For example, length 5 with in at 1 and out
		// at 3 gives -2 + 5 = 3.
		int numAvailable = mInIndex - mOutIndex;
		if (numAvailable < 0) {
			numAvailable += mAvailable.length;
		}
		return numAvailable;
	}
	
	
	//=================================================================
	// protected instance members

	protected final Object[] mAvailable;
	protected int mOutIndex = 0;
	protected int mInIndex = 0;
	protected final IObjectFactory mFactory;
}
