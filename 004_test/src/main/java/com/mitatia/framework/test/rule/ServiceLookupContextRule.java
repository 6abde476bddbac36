/*
 * Test rule that builds a Spring XML application context from the given classpath locations before
 * each test and hands it to ServiceLookup; afterwards it clears that hand-off and closes the
 * context.
 */
package com.mitatia.framework.test.rule;

import com.mitatia.framework.util.spring.ServiceLookup;

import org.junit.rules.ExternalResource;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ServiceLookupContextRule extends ExternalResource {
  
  private final String[] configLocations;

  private ClassPathXmlApplicationContext context;

  public ServiceLookupContextRule(String... configLocations) {
    this.configLocations = configLocations;
  }

  @Override
  protected void before() throws Throwable {
    this.context = new ClassPathXmlApplicationContext(this.configLocations);
    new ServiceLookup().setApplicationContext(this.context);
  }

  @Override
  protected void after() {
    new ServiceLookup().setApplicationContext(null);
    this.context.close();
    // Dropping the reference means each test run gets a new context from before().
    this.context = null;
  }

}
