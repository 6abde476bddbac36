/*
 * Two rules install the environment and game sections in Config before each test. The test reads
 * them back through Config, then adds an item with ConfigUtil and checks that the section keeps
 * its other items.
 */
package com.mitatia.framework.test.rule.configuration;

import static org.junit.Assert.assertEquals;

import com.mitatia.framework.data.accessor.constant.ConstantStringAccessor;
import com.mitatia.framework.test.util.ConfigUtil;
import com.mitatia.framework.util.Config;

import org.junit.Rule;
import org.junit.Test;

/**
 * The configuration rules and ConfigUtil.addGameSectionItem, read back through Config.
 */
public class ConfigRulesTest
{
    @Rule
    public EnvironmentConfigRule mEnvironment = new EnvironmentConfigRule();

    @Rule
    public GamedatasourceConfigRule mGamedatasource = new GamedatasourceConfigRule();

    @Test
    public void testSectionsThroughConfig() throws Exception
    {
        // These values come only from the two rules; without them the sections would not exist.
        assertEquals("development", Config.getSectionNode("environment").getString("name"));
        assertEquals("dv", Config.getSectionNode("environment").getString("datacenterid"));
        assertEquals(1, Config.getSectionNode("game").getInt("gamedatasource"));

        // the game section exists now, so the item joins it
        ConfigUtil.addGameSectionItem("tomcatport", new ConstantStringAccessor("8080"));
        assertEquals("8080", Config.getSectionNode("game").getString("tomcatport"));
        // gamedatasource is still 1, so adding an item merges it into the section rather than
        // replacing the section.
        assertEquals(1, Config.getSectionNode("game").getInt("gamedatasource"));
    }
}
