package com.mitatia.framework.test.rule.configuration;

import com.mitatia.framework.data.accessor.constant.ConstantIntAccessor;
import com.mitatia.framework.test.util.ConfigUtil;

import org.junit.rules.ExternalResource;

/**
 * Adds gamedatasource = 1 to the game section before each test. after() removes nothing.
 */
public class GamedatasourceConfigRule extends ExternalResource {
  
  @Override
  protected void before() throws Throwable {
    // The following code modifies the Config class to include a gamedatasource item in the configuration.
    ConfigUtil.addGameSectionItem("gamedatasource", new ConstantIntAccessor(1));
  }
  
  @Override
  protected void after() {
    // Nothing to do
  }

}
