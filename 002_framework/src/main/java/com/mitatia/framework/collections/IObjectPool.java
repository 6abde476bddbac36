package com.mitatia.framework.collections;

/**
 * Maintains a pool of objects.
 * 
 * <p>Implementations are likely to be thread-safe.</p>
 */
public interface IObjectPool {
	
	/**
	 * Retrieve an object from the pool.  If the pool is unable to respond
	 * immediately, and its capacity is positive, it is likely to block until
	 * there is an object available to check out.
	 */
	public Object checkOut() throws CollectionException;
	
	/**
	 * Makes an object available for checkout.  If there are clients waiting
	 * to check out an object, they are likely to be released and allowed
	 * to compete for the new entry.
	 *
	 * <p>Does not check validity of checked-in objects.  Implementations
	 * are free to choose to drop objects if 
	 * {@link #capacity() capacity() &gt; 0}
	 * and {@link #available() available()} == 
	 * {@link #capacity() capacity()}.</p>
	 */
	public void checkIn(Object object);
	
	/**
	 * Returns the capacity of the pool.  If not positive, it is not fixed
	 * (like a new-every-time-you-ask factory pool).
	 */
	public int capacity();
	
	/**
	 * Returns the number of objects available for checkout.  Note that this
	 * value is instantaneous.  Another thread is likely to have checked out
	 * or returned an object by the time it is returned by this method.
	 *
	 * @return	The number of objects available for checkout.  If not positive,
	 *		the number is unknown (like a new-every-time-you-ask factory 
	 *		pool).
	 */
	public int available();
	
}
