/*
 * Checks that MockDB, loaded from repo.xml, picks a testcase for a statement name by matching the
 * given parameter values, and returns that testcase's output as typed values. Each test builds a
 * TreeDataNode of constant accessors, passes it to getResult with a statement name, and reads
 * fields from the result node. A null result stands for no matching testcase or an unknown
 * statement name.
 */
package com.mitatia.framework.test.mock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.accessor.constant.ConstantDateAccessor;
import com.mitatia.framework.data.node.TreeDataNode;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

/**
 * MockDB: testcase matching on the parameters and the typed output of repo.xml.
 */
public class MockDBTest
{
    /**
     * JUnit 4 creates a new test instance for each test method, so repo.xml is loaded once per
     * test.
     */
    private final MockDB mDB = new MockDB("repo.xml");

    /**
     * Builds a parameter node that holds one named int constant, the shape getResult receives as
     * its parameters.
     */
    private static TreeDataNode params(String name, int value) throws Exception
    {
        TreeDataNode params = new TreeDataNode();
        params.addAccessor(name, ConstantAccessorFactory.newAccessor(value));
        return params;
    }

    @Test
    public void testMatching() throws Exception
    {
        IDataNode result = mDB.getResult("getGame", params("gameId", 5));
        assertEquals("Poker", result.getString("gameName"));
        assertEquals(3, result.getInt("count"));
        assertEquals(1L, result.getChild("row1").getLong("id"));

        // gameId 7, a string value containing a quote, and an unknown statement name each give
        // null rather than an exception.
        assertNull(mDB.getResult("getGame", params("gameId", 7)));
        TreeDataNode quoted = new TreeDataNode();
        quoted.addAccessor("gameId", ConstantAccessorFactory.newAccessor("O'Brien"));
        assertNull(mDB.getResult("getGame", quoted));
        assertNull(mDB.getResult("getNothing", new TreeDataNode()));
        // no parameters: the first testcase
        assertEquals("Poker", mDB.getResult("getGame", new TreeDataNode()).getString("gameName"));
    }

    @Test
    public void testTypesAndDateParameter() throws Exception
    {
        TreeDataNode params = new TreeDataNode();
        // The date parameter is parsed from the same ISO-8601 text as the expected opened output;
        // the next two lines add a string value and a null-valued accessor.
        params.addAccessor("opened", new ConstantDateAccessor(RGSUtil.getISO8601Date("2012-08-28T10:00:00Z")));
        params.addAccessor("xmlLog", ConstantAccessorFactory.newAccessor("ignored"));
        params.addAccessor("unset", ConstantAccessorFactory.nullAccessor());
        IDataNode result = mDB.getResult("getTypes", params);

        assertEquals(0.5, result.getDouble("ratio"), 0);
        assertEquals(new BigDecimal("12.34"), result.getObject("amount"));
        assertEquals(RGSUtil.getISO8601Date("2012-08-28T10:00:00Z"), result.getObject("opened"));
        // The list holds an Integer 1 and a Long 2, so the output keeps each element's own type
        // rather than one type for the whole list.
        assertEquals(Arrays.asList(1, 2L), result.getObject("ids"));
        assertArrayEquals(new String[] {"a", "b"}, (Object[]) result.getObject("names"));
        assertEquals("plain", result.getString("note"));
        // A field that exists in the result can still hold null.
        assertNull(result.getObject("empty"));
    }
}
