/*
 * Checks that ServiceLookup, once registered as a bean in a Spring GenericApplicationContext,
 * resolves beans from that context through its static methods. It covers a singleton looked up by
 * type and a prototype built with constructor arguments.
 */
package com.mitatia.framework.util.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.support.GenericApplicationContext;

public class ServiceLookupTest {

	@Test
	public void looksUpBeansOfTheContextThatLoadedIt() {
		try (GenericApplicationContext context = new GenericApplicationContext()) {
			// ServiceLookup has to be a bean of the context and the context has to be refreshed
			// before its static lookups can reach that context.
			context.registerBean(ServiceLookup.class);
			context.registerBean("arrayList", ArrayList.class);
			// Prototype scope lets getBean pass "abc" to a fresh StringBuilder constructor; a
			// singleton would already have been built without that argument.
			context.registerBean("stringBuilder", StringBuilder.class,
					definition -> definition.setScope(BeanDefinition.SCOPE_PROTOTYPE));
			context.refresh();

			// assertSame holds because a singleton lookup by type returns the very instance the
			// context holds.
			assertSame(context.getBean("arrayList"), ServiceLookup.getService(ArrayList.class));
			assertEquals("abc", ServiceLookup.getBean("stringBuilder", new Object[] { "abc" }).toString());
		}
	}
}
