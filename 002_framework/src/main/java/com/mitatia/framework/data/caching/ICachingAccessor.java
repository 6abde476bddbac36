/*
 * Accessor that reports which cache-buffer slot it reads and writes.
 */
package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.IAccessor;

public interface ICachingAccessor extends IAccessor
{
	public int getCacheIndex();
}
