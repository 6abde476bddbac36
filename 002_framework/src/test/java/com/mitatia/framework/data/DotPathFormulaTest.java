/*
 * Evaluates dot-path formulas, which need every binary expression in its own parentheses, against
 * a small tree and compares each string result. Malformed formulas must throw DataException, and
 * dot-path proxies either resolve their path or fall back to their default.
 */
package com.mitatia.framework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mitatia.framework.data.accessor.formula.FormulaAccessorFactory;
import com.mitatia.framework.data.accessor.formula.dotpath.DotPathFormulaFactory;
import com.mitatia.framework.data.accessor.formula.dotpath.DotPathProxyFactory;
import com.mitatia.framework.data.node.TreeBuilder;
import com.mitatia.framework.data.text.xml.XMLToDataNode;

import java.util.Collections;

import org.junit.Test;

/**
 * Fully parenthesised dot-path formulas and dot-path proxies evaluated against a built tree.
 */
public class DotPathFormulaTest
{
	/**
	 * Values used below: a=2, t=1, s=abc, p.q.r=1.5, and two k children whose v are 1 and 4.
	 */
	private static final String kTree =
		"<g><a type='int'>2</a><t type='int'>1</t><s>abc</s><p><q><r type='double'>1.5</r></q></p>"
		+ "<k><v type='int'>1</v></k><k><v type='int'>4</v></k></g>";

	@Test
	public void evaluate() throws Exception
	{
		IDataNode root = TreeBuilder.build(XMLToDataNode.getStandardInstance().parse(kTree));
		FormulaAccessorFactory factory = DotPathFormulaFactory.getStandardInstance();
		// Worked: a + p.q.r = 2 + 1.5 = 3.5; the slash path reads the same r and times 2 gives
		// 3.0; t is 1, so the conditional takes a = 2; sum and max over v give 5.0 and 4.0;
		// substring(s, 1, 2) takes the single character at index 1.
		String[][] cases = {
			{ "(a + p.q.r)", "3.5" }, { "(p/q/r * 2)", "3.0" }, { "((t ? a) : 9)", "2" },
			{ "((a > 1) AND (s EQ 'abc'))", "1" }, { "concat(s, a)", "abc2" }, { "substring(s, 1, 2)", "b" },
			{ "sum('v')", "5.0" }, { "max('v')", "4.0" }, { "countChildren('.', 'k')", "2" },
			{ "getAccessor('p.q.r', 0)", "1.5" } };
		for (int i = 0; i < cases.length; ++i) {
			assertEquals(cases[i][0], cases[i][1], factory.newAccessor(cases[i][0]).getString(root));
		}
		// Rejected in turn: a binary expression without parentheses, an unbalanced parenthesis and
		// an unknown function. The DataException may come from newAccessor or from getString.
		String[] bad = { "a + b", "(a + b", "nosuch(a)" };
		for (int i = 0; i < bad.length; ++i) {
			try {
				factory.newAccessor(bad[i]).getString(root);
				fail(bad[i]);
			} catch (DataException expected) {
			}
		}

		// The third argument is the default, so the unresolvable p.x returns "none".
		assertEquals(1.5, DotPathProxyFactory.getInstance().newAccessor(null, Collections.singletonMap("proxy", "p.q.r"), "0").getDouble(root), 0);
		assertEquals("none", DotPathProxyFactory.getInstance().newAccessor(null, Collections.singletonMap("proxy", "p.x"), "none").getString(root));
	}
}
