package com.mitatia.framework.pool;

import org.apache.commons.pool.ObjectPool;

/**
 * This should be implemented by operations that needs to be performed using a pool.
 * 
 */
public abstract class APoolableOperation {

	public Object perform(Object srvInfo, Object params) throws Exception {
		ObjectPool mPool = getObjectPool(srvInfo);
		if (mPool == null) {
			throw new PoolException("Pool is not set");
		}

		Object obj = mPool.borrowObject();
		try {
			return doPerform(srvInfo, params, obj);
		} finally {
			if (obj != null) {
				mPool.returnObject(obj);
			}
		}
	}

	/**
	 * Return the ObjectPool for the Object that will be pooled.
	 * 
	 * @param srvInfo
	 * @return ObjectPool that returns the Object that will be used.
	 * @throws Exception
	 */
	protected abstract ObjectPool getObjectPool(Object srvInfo)
			throws Exception;

	/**
	 * Perform operation on object with params.
	 */
	protected abstract Object doPerform(Object srvInfo, Object params,
			Object poolable) throws Exception;

}
