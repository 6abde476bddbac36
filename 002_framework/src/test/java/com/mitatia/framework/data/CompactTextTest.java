/*
 * Builds a node tree from XML and formats it as compact text in version 2 and version 1, checking
 * each result against a fixed string. Both texts are then parsed back, whole and one character at
 * a time, and must give the same no-whitespace XML as the original tree. CompactTextToXML's string
 * and reader overloads must agree, and malformed inputs must raise DataException. A last test runs
 * the command-line entry on a temp file and captures the indented XML it prints.
 */
package com.mitatia.framework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mitatia.framework.data.node.TreeBuilder;
import com.mitatia.framework.data.text.compact.CompactTextToDataNode;
import com.mitatia.framework.data.text.compact.CompactTextToXML;
import com.mitatia.framework.data.text.compact.DataNodeToCompactText;
import com.mitatia.framework.data.text.compact.v1.DataNodeToCompactTextV1;
import com.mitatia.framework.data.text.xml.DataNodeToXML;
import com.mitatia.framework.data.text.xml.XMLToDataNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.FilterReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * Compact text written and read back in both versions, and the file-to-XML command line.
 */
public class CompactTextTest
{
	/**
	 * Mixes a plain string, typed int and double values, numbered names and a repeated element, so
	 * typed and repeated nodes both make the round trip.
	 */
	private static final String kTree =
		"<r><name>hello</name><zero type='int'>0</zero><item1>a</item1><item2>b</item2>"
		+ "<kid><x type='double'>1.5</x></kid><kid><x>2</x></kid></r>";

	/** A reader that hands over one character a call, as a stream may. */
	private static Reader oneCharAtATime(String text)
	{
		// Each read is capped at one character, so the parser must handle input split across many
		// reads.
		return new FilterReader(new StringReader(text)) {
			public int read(char[] buf, int off, int len) throws IOException
			{
				return super.read(buf, off, Math.min(len, 1));
			}
		};
	}

	@Test
	public void bothVersionsBothWays() throws Exception
	{
		IDataNode root = TreeBuilder.build(XMLToDataNode.getStandardInstance().parse(kTree));
		// The reference that every parsed form is compared against.
		String xml = DataNodeToXML.getNoWhitespaceInstance().format(root);
		String v2 = DataNodeToCompactText.getInstance().format(root);
		String v1 = DataNodeToCompactTextV1.getInstance().format(root);
		assertEquals("2B$name%helloB$zero!0B%item1!am#!b5 #kidB!x#1.5! B!x!26", v2);
		assertEquals("1Sname%helloSzero!0Titem1!aq\"2!b\"kidPx#1.5O@#Px!2OO", v1);

		String[] texts = { v2, v1 };
		for (int i = 0; i < texts.length; ++i) {
			// The parser returns an unnamed builder, so it is named before the build.
			IBuilderNode parsed = (IBuilderNode) CompactTextToDataNode.getInstance().parse(texts[i]).newContext("r", null);
			assertEquals(xml, DataNodeToXML.getNoWhitespaceInstance().format(TreeBuilder.build(parsed)));
			// The converter names the root element root instead of r, so the reference is renamed
			// before comparing.
			assertEquals(xml.replace("<r>", "<root>").replace("</r>", "</root>"), CompactTextToXML.convert(texts[i]));

			parsed = (IBuilderNode) CompactTextToDataNode.getInstance().parse(oneCharAtATime(texts[i])).newContext("r", null);
			assertEquals(xml, DataNodeToXML.getNoWhitespaceInstance().format(TreeBuilder.build(parsed)));
			StringWriter converted = new StringWriter();
			CompactTextToXML.convert(oneCharAtATime(texts[i]), converted);
			// The reader overload writes to the given writer and must match the string overload's
			// output.
			assertEquals(CompactTextToXML.convert(texts[i]), converted.toString());
		}
		// Each of these inputs is expected to be rejected with DataException.
		String[] bad = { "3B!a!1", "2B!a%1", "2X" };
		for (int i = 0; i < bad.length; ++i) {
			try {
				CompactTextToXML.convert(bad[i]);
				fail(bad[i]);
			} catch (DataException expected) {
			}
		}
	}

	@Test
	public void commandLine() throws Exception
	{
		File file = File.createTempFile("compact", ".txt");
		// Removed when the JVM exits, so repeated runs leave no files behind.
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write("2B$name%helloB%count\"425 %childB!x#1.56");
		writer.close();
		// main prints to System.out, so output is captured here and the original stream is
		// restored in finally even if main throws.
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			CompactTextToXML.main(new String[] { file.getPath() });
		} finally {
			System.setOut(stdout);
		}
		// Output uses two-space indentation per level under a root element, with a trailing
		// newline.
		assertEquals("<root>\n  <name>hello</name>\n  <count>42</count>\n  <child>\n    <x>1.5</x>\n  </child>\n</root>\n",
			out.toString());
	}
}
