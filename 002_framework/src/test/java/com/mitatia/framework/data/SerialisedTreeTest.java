/*
 * Serialises a built tree and then a single constant Date accessor to one object stream, and reads
 * both back in the same order. It checks that the tree formats to the same XML, keeps its long and
 * BigDecimal values, and that the date survives.
 */
package com.mitatia.framework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitatia.framework.data.accessor.AccessorReader;
import com.mitatia.framework.data.accessor.AccessorWriter;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeBuilder;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.data.text.xml.DataNodeToXML;
import com.mitatia.framework.data.text.xml.XMLToDataNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;

/**
 * A built tree serialised and read back as a tree of constants, and single accessors written
 * and read back by type.
 */
public class SerialisedTreeTest
{
	/**
	 * l is beyond int range and b needs an exact decimal, so both check that the read-back keeps
	 * the full value; f is a formula and t has no text.
	 */
	private static final String kTree =
		"<s><txt>hi</txt><i type='int'>3</i><l type='long'>9000000000</l><d type='double'>0.5</d>"
		+ "<b type='BigDecimal'>1.25</b><t type='Date'/><o type='Object'>obj</o>"
		+ "<f source='formula' formula='i * 2'/><c><x type='int'>1</x></c></s>";

	@Test
	public void serialiseAndReadBack() throws Exception
	{
		IDataNode root = TreeBuilder.build(XMLToDataNode.getStandardInstance().parse(kTree));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(root);
		Date when = new Date(1234567890123L);
		// The accessor follows the tree on the same stream, so the reader must call readObject
		// before AccessorReader.read.
		AccessorWriter.write(ConstantAccessorFactory.newAccessor(when), null, out);
		out.close();

		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		IDataNode back = (IDataNode) in.readObject();
		assertTrue(back instanceof TreeDataNode);
		// The read-back root is wrapped by newContext with no parent before formatting, and its
		// XML, including f's computed 6, must equal the original's.
		assertEquals(DataNodeToXML.getNoWhitespaceInstance().format(root),
			DataNodeToXML.getNoWhitespaceInstance().format(back.newContext("s", null)));
		assertEquals(9000000000L, back.getLong("l"));
		assertEquals(new BigDecimal("1.25"), back.getBigDecimal("b"));
		// A constant accessor needs no node, so getDate is given null.
		assertEquals(when, AccessorReader.read(in).getDate(null));
	}
}
