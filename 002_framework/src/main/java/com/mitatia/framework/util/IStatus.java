package com.mitatia.framework.util;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;

/**
 * IStatus provides a status as a data node.
 */
public interface IStatus
{
	/**
	 * Building the node may fail, and that failure is reported as DataException.
	 */
	public IDataNode getStatusNode()
		throws DataException;

}
