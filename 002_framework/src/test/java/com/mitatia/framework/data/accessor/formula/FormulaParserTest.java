/*
 * Parses formulas with the standard FormulaAccessorFactory and evaluates them against a tree built
 * once from kXML. The checks cover operator precedence, comparisons, path steps, filters,
 * functions and the messages for rejected text. The remaining tests cover proxy accessors, summary
 * statistics gathered from child stats, and the performance timing chain, whose enabled flag and
 * chains are global and persist across calls.
 */
package com.mitatia.framework.data.accessor.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.proxy.ProxyAccessor;
import com.mitatia.framework.data.accessor.proxy.ProxyAccessorFactory;
import com.mitatia.framework.data.node.TreeBuilder;
import com.mitatia.framework.data.text.xml.XMLToDataNode;
import com.mitatia.framework.util.performance.IPerformanceStats;
import com.mitatia.framework.util.performance.IPerformanceTiming;
import com.mitatia.framework.util.performance.PerformanceManager;
import com.mitatia.framework.util.performance.SummaryStats;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Formulas and proxies parsed by FormulaParser, evaluated against a data tree built
 * from XML, and the performance stats trees whose formulas it parses.
 */
public class FormulaParserTest
{
    private static final String kXML =
        "<root>" +
          "<a><x>1</x><min>5</min><name>alpha</name></a>" +
          "<b><x>2</x><min>-1</min><name>beta</name></b>" +
          "<c><x>4</x><min>3</min><name>gamma</name></c>" +
          "<ten>10</ten><nine>9</nine>" +
          "<avg source='formula' formula='sum(*/x) div count(*/x)'/>" +
        "</root>";

    /**
     * Built once before any test and only read afterwards, so the tests do not depend on their
     * order.
     */
    private static IDataNode gRoot;

    @BeforeClass
    public static void buildTree() throws DataException
    {
        gRoot = TreeBuilder.build(XMLToDataNode.getStandardInstance().parse(kXML));
    }

    /**
     * Each call parses the formula again and evaluates it against gRoot.
     */
    private static double eval(String formula) throws DataException
    {
        return FormulaAccessorFactory.getStandardInstance().newAccessor(formula).getDouble(gRoot);
    }

    private static String evalString(String formula) throws DataException
    {
        return FormulaAccessorFactory.getStandardInstance().newAccessor(formula).getString(gRoot);
    }

    @Test
    public void testOperators() throws DataException
    {
        // Multiplication binds tighter than addition, subtraction is left-associative (10 - 4 - 3
        // = 3), div yields 3.5 rather than an integer, and unary minus applies to ten before the
        // addition (-10 + 1 = -9).
        assertEquals(7.0, eval("1 + 2 * 3"), 0);
        assertEquals(9.0, eval("(1 + 2) * 3"), 0);
        assertEquals(3.0, eval("10 - 4 - 3"), 0);
        assertEquals(3.5, eval("7 div 2"), 0);
        assertEquals(1.0, eval("ten mod 3"), 0);
        assertEquals(-9.0, eval("-ten + 1"), 0);
        assertEquals(-5.0, eval("-(2 + 3)"), 0);
        // An integer literal keeps its integer form as a string.
        assertEquals("-1", evalString("-1"));
        assertEquals(0.25, eval(".5 * 0.5"), 0);

        // Quoted operands compare as text, where "10" sorts before "9"; the unquoted 10 < 9
        // compares as numbers and gives 0.
        assertEquals(1.0, eval("\"10\" lt \"9\""), 0);
        assertEquals(0.0, eval("10 < 9"), 0);
        assertEquals(1.0, eval("ten >= nine"), 0);
        assertEquals(1.0, eval("ten = 10 and 'ab' eq 'ab'"), 0);
        assertEquals(0.0, eval("ten != 10"), 0);
        assertEquals(1.0, eval("1 < 2 and 3 > 2"), 0);

        // Logic operators return 1 or 0, and not and ! both negate.
        assertEquals(0.0, eval("1 and 0"), 0);
        assertEquals(1.0, eval("0 or 1"), 0);
        assertEquals(1.0, eval("not 0"), 0);
        assertEquals(0.0, eval("!1"), 0);

        assertEquals("yes", evalString("ten > nine ? 'yes' : 'no'"));
        assertEquals("no", evalString("ten < nine ? 'yes' : 'no'"));
    }

    @Test
    public void testFunctionsAndPaths() throws DataException
    {
        assertEquals(7.0, eval("sum(*/x)"), 0);
        assertEquals(3.0, eval("min(*[min >= 0]/min)"), 0);
        assertEquals(4.0, eval("maxi(*/x)"), 0);
        assertEquals(7.0, eval("sum(a/../*/x)"), 0);
        assertEquals(2.0, eval("/b/x"), 0);
        assertEquals("alpha-beta", evalString("concat(a/name, '-', b/name)"));
        // Only c has x above 3.
        assertEquals("gamma", evalString("*[x > 3]/name"));
        // A formula accessor inside the XML tree
        assertEquals(7.0 / 3, gRoot.getDouble("avg"), 1e-9);
    }

    @Test
    public void testErrors()
    {
        String[] bad = { "1 +", "", "nosuch(1)", "a | b", "a//b", "'abc", "1 2", "a / 2", "int(1, 2)" };
        for (int badNum = 0; badNum < bad.length; badNum++) {
            try {
                FormulaAccessorFactory.getStandardInstance().newAccessor(bad[badNum]);
                fail("Parsed [" + bad[badNum] + "]");
            } catch (DataException ex) {
                assertEquals("While processing: [" + bad[badNum] + "]", ex.getMessage());
                if (bad[badNum].equals("nosuch(1)")) {
                    assertEquals("Parse error at column 1, unknown function [nosuch]", ex.getCause().getMessage());
                }
            }
        }
    }

    @Test
    public void testProxy() throws DataException
    {
        // The cast selects the overload that takes a String default; the proxy keeps its path
        // text.
        ProxyAccessor proxy = ProxyAccessorFactory.newProxy("a/name", (String)null);
        assertEquals("alpha", proxy.getString(gRoot));
        assertEquals("a/name", proxy.getProxyPath());
        // An unresolved path returns the default, a filtered path resolves as it does in a
        // formula, and a literal cannot be a proxy.
        assertEquals("none", ProxyAccessorFactory.newProxy("a/missing", "none").getString(gRoot));
        assertEquals("gamma", ProxyAccessorFactory.newProxy("*[x > 3]/name").getString(gRoot));
        try {
            ProxyAccessorFactory.newProxy("'x'");
            fail("A literal resolved to a proxy");
        } catch (DataException ex) {
            assertEquals("Expression did not resolve to proxy", ex.getMessage());
        }
    }

    @Test
    public void testPerformanceStats() throws DataException
    {
        // first and second receive durations while idle receives none.
        IPerformanceStats summary = PerformanceManager.newSummary();
        assertTrue(summary instanceof SummaryStats);
        IPerformanceStats first = PerformanceManager.newChildStats(summary, "first");
        IPerformanceStats second = PerformanceManager.newChildStats(summary, "second");
        PerformanceManager.newChildStats(summary, "idle");
        // added again under its name: counted once
        summary.addChildStats("first", first);
        first.addDuration(40);
        first.addDuration(20);
        second.addDuration(30);

        // The summary totals its children: three events, 40 + 20 + 30 = 90, minimum 20, maximum
        // 40, average 90 / 3 = 30, with idle adding no events; first alone averages (40 + 20) / 2
        // = 30.
        IDataNode node = summary.getStatsNode();
        assertEquals(3, node.getInt("events"));
        assertEquals(90, node.getLong("total"));
        assertEquals(20, node.getLong("min"));
        assertEquals(40, node.getLong("max"));
        assertEquals(30.0, node.getDouble("avg"), 0);
        assertEquals(30.0, first.getStatsNode().getDouble("avg"), 0);
    }

    @Test
    public void testTimingStoppedOutsideItsChain() throws DataException
    {
        // Enabling timing is global. B starts inside A, and once A is stopped first, B can no
        // longer be found in the chain, so stopping it throws.
        PerformanceManager.setEnabled(true);
        IPerformanceTiming outer = PerformanceManager.startTiming("A");
        IPerformanceTiming inner = PerformanceManager.startTiming("B");
        outer.stopTiming();
        try {
            inner.stopTiming();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Couldn't find timing in chain", e.getMessage());
        }
        // A timing started afterwards is recorded under chains as its own entry, not under A.
        PerformanceManager.startTiming("after").stopTiming();
        IPerformanceStats chains = PerformanceManager.getRootStats().getChildStats("chains");
        assertEquals(1, chains.getChildStats("after").getStatsNode().getInt("events"));
        assertEquals(null, chains.getChildStats("A").getChildStats("after"));
    }
}
