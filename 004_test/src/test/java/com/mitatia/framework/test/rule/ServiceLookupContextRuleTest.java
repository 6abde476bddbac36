/*
 * Each test runs inside the field rule, which loads test-context.xml into ServiceLookup. The first
 * test reads a bean through it. The second applies a separate rule by hand to a Statement and
 * evaluates it. Afterwards, ServiceLookup has no context, even though the field rule still wraps
 * the test method.
 */
package com.mitatia.framework.test.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mitatia.framework.util.spring.ServiceLookup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * The rule gives ServiceLookup a Spring context for the test and takes it away afterwards.
 */
public class ServiceLookupContextRuleTest
{
    @Rule
    public ServiceLookupContextRule mContext = new ServiceLookupContextRule("test-context.xml");

    @Test
    public void testServiceFromContext()
    {
        assertEquals("from spring", ServiceLookup.getService(StringBuilder.class).toString());
    }

    @Test
    public void testContextGoneAfterRule() throws Throwable
    {
        // apply returns a Statement wrapping the given one; calling evaluate runs the rule's
        // setup, the inner assertion, then its teardown.
        new ServiceLookupContextRule("test-context.xml").apply(new Statement() {
            public void evaluate()
            {
                assertEquals("from spring", ServiceLookup.getBean("stringBuilder").toString());
            }
        }, Description.EMPTY).evaluate();
        try {
            ServiceLookup.getBean("stringBuilder");
            fail("context still set");
        } catch (NullPointerException expected) {
        }
    }
}
