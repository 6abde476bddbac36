/*
 * Node supplying the cache buffer and occurrence that the Forcing accessors use to address cached
 * values.
 */
package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;

public interface ICachingNode extends IDataNode
{
	public IDataBuffer getCacheBuffer();
	public int getOccurrence();
}
