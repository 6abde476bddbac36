package com.mitatia.framework.dao;

import static org.junit.Assert.assertEquals;

import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.services.Broker;

import org.junit.Test;

/**
 * The database service from the Broker runs a named statement; subclasses choose the
 * connection type by loading their Database section before first use.
 */
public abstract class DatabaseServiceCase {

	@Test
	public void serviceRunsStatements() throws Exception {
		IDatabaseService service = Broker.getInstance().getService(IDatabaseService.class);
		TreeDataNode params = new TreeDataNode();
		params.addAccessor("id", ConstantAccessorFactory.newAccessor(3));
		IDataNode found = service.getNodeBuilder().executeQuery("findItems", service.getStatementBroker(), params);
		assertEquals("three", found.getChild("row").getString("name"));
	}
}
