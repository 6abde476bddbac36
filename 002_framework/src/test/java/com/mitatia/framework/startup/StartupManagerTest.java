/*
 * Parses startup XML from strings with XMLParser into a map from class name to that class's
 * attribute map. It then runs StartupManager.executeClasses on a class name that cannot be loaded.
 */
package com.mitatia.framework.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;

/**
 * The rules of startupClasses.xml (XMLParser with XMLStartupHandler) and a failing startup class.
 */
public class StartupManagerTest
{
    private static Map parse(String xml) throws Exception
    {
        return new XMLParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void startupFileRules() throws Exception
    {
        // The name ' a.B ' is trimmed to the key a.B; a class with no abort-if-fail takes the
        // root's value, and a class's own value overrides it.
        Map classes = parse("<startup abort-if-fail='true'><class name=' a.B '/>"
                + "<class name='c.D' abort-if-fail='false'/></startup>");
        assertEquals(2, classes.size());
        assertEquals("true", ((Map) classes.get("a.B")).get("abort-if-fail"));
        assertEquals("false", ((Map) classes.get("c.D")).get("abort-if-fail"));
        // With abort-if-fail absent everywhere, the value defaults to "false".
        assertEquals("false", ((Map) parse("<startup><class name='a.B'/></startup>").get("a.B")).get("abort-if-fail"));
        // only a startup root is read
        assertTrue(parse("<other><class name='a.B'/></other>").isEmpty());
    }

    @Test
    public void failingClassStopsStartupOnlyWithAbort() throws Exception
    {
        // Without abort-if-fail the ClassNotFoundException is absorbed; with it, a
        // StartupFailureException names that cause in its message.
        new StartupManager().executeClasses(parse("<startup><class name='no.such.Startup'/></startup>"));
        try
        {
            new StartupManager().executeClasses(parse("<startup><class name='no.such.Startup' abort-if-fail='true'/></startup>"));
            fail();
        }
        catch (StartupFailureException e)
        {
            assertTrue(e.getMessage().contains("ClassNotFoundException"));
        }
    }
}
