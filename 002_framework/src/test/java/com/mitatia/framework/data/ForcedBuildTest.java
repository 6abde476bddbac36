package com.mitatia.framework.data;

import static org.junit.Assert.assertEquals;

import com.mitatia.framework.data.node.ForceablePairNode;
import com.mitatia.framework.data.node.TreeBuilder;
import com.mitatia.framework.data.text.xml.XMLToDataNode;

import org.junit.Test;

/**
 * Forced builds, where forced values replace the built ones and formulas see them.
 */
public class ForcedBuildTest
{
	private static final String kTree =
		"<game><bet type='int'>1</bet><win source='formula' formula='bet * 2'/>"
		+ "<reel><stop type='int'>0</stop></reel></game>";

	@Test
	public void buildForcedAndForceable() throws Exception
	{
		IBuilderNode builder = XMLToDataNode.getStandardInstance().parse(kTree);
		// Entries without a source value or with a path that does not resolve are skipped.
		IDataNode force = TreeBuilder.build(XMLToDataNode.getStandardInstance().parse(
			"<force><source><b type='int'>5</b><s type='int'>7</s><gone>x</gone></source>"
			+ "<dest><b>bet</b><s>reel/stop</s><missing>bet</missing><gone>no/such</gone></dest></force>"));

		IDataNode root = TreeBuilder.buildForced(builder, force);
		assertEquals(5, root.getInt("bet"));
		assertEquals(10, root.getInt("win"));
		assertEquals(7, root.getChild("reel").getInt("stop"));

		ForceablePairNode pair = TreeBuilder.buildForceable(builder);
		pair.getForcingRoot().getAccessor("bet").setInt(pair.getForcingRoot(), 3);
		assertEquals(6, pair.getDataRoot().getInt("win"));
		assertEquals(0, pair.getDataRoot().getChild("reel").getInt("stop"));
	}
}
