/*
 * Test rule that, before each test, registers an "environment" config section whose "name" and
 * "datacenterid" entries return fixed strings.
 */
package com.mitatia.framework.test.rule.configuration;

import com.mitatia.framework.data.accessor.constant.ConstantStringAccessor;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.util.Config;

import org.junit.rules.ExternalResource;

public class EnvironmentConfigRule extends ExternalResource {

  @Override
  protected void before() throws Throwable {
    TreeDataNode environmentNode = new TreeDataNode();
    environmentNode.addAccessor("name", new ConstantStringAccessor("development"));
    environmentNode.addAccessor("datacenterid", new ConstantStringAccessor("dv"));

    Config.addSectionNode("environment", environmentNode);
  }

  /**
   * The section is not removed, so it stays in Config after the test ends.
   */
  @Override
  protected void after() {
    // Nothing to do
  }

}
