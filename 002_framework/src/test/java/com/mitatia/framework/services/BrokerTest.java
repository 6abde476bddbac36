/*
 * Tests the Broker singleton against the service list on the test class path. Four services are
 * preloaded. An interface with no entry raises ServiceNotFoundException. A service that is not
 * preloaded is created and initialised on its first request only.
 */
package com.mitatia.framework.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitatia.framework.configuration.ConfigurationManager;
import com.mitatia.framework.configuration.IConfigurationManager;
import com.mitatia.framework.dao.IDatabaseService;
import com.mitatia.framework.log.ILogService;

import org.apache.log4j.LogManager;
import org.junit.Test;

public class BrokerTest {

	public interface ILazyService extends IService {
	}

	public static class LazyService implements ILazyService {
		/**
		 * Counts init calls; it is static because the Broker, not the test, creates the instance.
		 */
		static int gInits;

		public void init() {
			gInits++;
		}
	}

	@Test
	public void preloadedServicesAndUnknownInterface() throws Exception {
		Broker broker = Broker.getInstance();
		assertEquals(4, broker.getAllServices().size());
		assertTrue(broker.getService(IConfigurationManager.class) instanceof ConfigurationManager);
		assertSame(LogManager.getLoggerRepository(), broker.getService(ILogService.class).getLogReposotory());
		assertNotNull(broker.getService(IDatabaseService.class).getStatementBroker());
		try {
			broker.getService(IConfigurableService.class);
			fail("service found for an interface not in services.xml");
		} catch (ServiceNotFoundException e) {
			// expected
		}
	}

	@Test
	public void serviceNotPreloadedIsInitialisedOnFirstRequest() throws Exception {
		Broker broker = Broker.getInstance();
		// Zero before the first request shows LazyService was not preloaded; the second getService
		// returns the same instance without calling init again.
		assertEquals(0, LazyService.gInits);
		ILazyService service = broker.getService(ILazyService.class);
		assertSame(service, broker.getService(ILazyService.class));
		assertEquals(1, LazyService.gInits);
	}
}
