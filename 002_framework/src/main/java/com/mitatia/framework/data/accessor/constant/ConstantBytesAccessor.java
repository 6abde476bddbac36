/*
 * Holds a fixed byte array and hands it back for any node.
 */
package com.mitatia.framework.data.accessor.constant;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BytesAccessor;

public class ConstantBytesAccessor extends BytesAccessor
{
	protected ConstantBytesAccessor(byte[] defaultValue)
	{
		super(defaultValue);
	}
	
	public byte[] getBytes(IDataNode node) throws DataException 
	{
		// The same array object is returned on every call, so a caller that edits its contents
		// changes what later reads see.
		return mDefaultValue; 
	}
	
	/** @see com.mitatia.framework.data.accessor.BaseAccessor#getAttributes() */
	protected IListMultiMap getAttributes()
	{
		return ConstantAccessorFactory.gAccessorAttributes;
	}	
}
