/*
 * Translates version one compact text straight into XML text as it reads, with no tree in between.
 * convertNode writes an opening tag, handles each command until the node end command, then writes
 * the closing tag, recursing for child nodes. Names come from readName or readDict, which share
 * one prefix dictionary across the whole document, and each accessor becomes a child element
 * holding its value. The outermost element is always named root.
 */
package com.mitatia.framework.data.text.compact.v1;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.util.XMLUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.commons.io.IOUtils;

/**
 * Converts compact text into XML without going through a node format.
 *
 */
public class CompactTextToXMLV1 implements CompactTextConstantsV1 {

	// methods

	private CompactTextToXMLV1() {
		// nothing to construct
	}

	/**
	 * Convenience form for an in-memory string; an IOException from the reader or writer is
	 * rethrown wrapped in a DataException.
	 */
	public static String convert(String input) throws DataException {
		try {
			StringWriter out = new StringWriter();
			convert(new StringReader(input), out);

			out.flush();
			out.close();

			return out.toString();
		} catch (IOException e) {
			throw new DataException(e);
		}
	}

	public static void convert(Reader in, Writer out) throws DataException,
			IOException {
		String[] dict = new String[kMaxDictSize + 1];
		// No version character is read, so the input must begin with the root's first command and
		// end with its node end command.
		convertNode(in, out, "root", dict);
	}

	protected static void convertNode(Reader in, Writer out, String nodeName,
			String[] dict) throws DataException, IOException {
		out.write('<');
		out.write(nodeName);
		out.write('>');

		while (true) {
			String name;
			int type = in.read();
			if (type == kNodeEnd) {
				break;
			} else if ((type >= kAccessorDictBase)
					&& (type <= kAccessorDictMax)) {
				name = readDict(in, dict, type - kAccessorDictBase);
				convertAccessor(in, out, name);
			} else if ((type >= kAccessorNameBase)
					&& (type <= kAccessorNameMax)) {
				name = readName(in, dict, type - kAccessorNameBase + 1);
				convertAccessor(in, out, name);
			} else if ((type >= kNodeDictBase) && (type <= kNodeDictMax)) {
				name = readDict(in, dict, type - kNodeDictBase);
				convertNode(in, out, name, dict);
			} else if ((type >= kNodeNameBase) && (type <= kNodeNameMax)) {
				name = readName(in, dict, type - kNodeNameBase + 1);
				convertNode(in, out, name, dict);
			} else if (type == -1) {
				throw new DataException("Early EOF");
			} else {
				throw new DataException("Invalid command [0x"
						+ Integer.toHexString(type) + "]");
			}
		}

		out.write('<');
		out.write('/');
		out.write(nodeName);
		out.write('>');
	}

	protected static String readDict(Reader in, String[] dict, int suffixLength)
			throws DataException, IOException {
		int c = in.read();
		if (c == -1) {
			throw new DataException("Early EOF");
		}
		int index = c - kFirstDictChar;
		if ((index < 0) || (index >= dict.length) || (dict[index] == null)) {
			throw new DataException("Invalid dictionary index [0x"
					+ Integer.toHexString(c) + "]");
		}
		String name = dict[index];

		// Dictionary commands carry 0 to 5 suffix characters; with 0 the prefix alone is the full
		// name, while prefix 'col' with suffix '12' gives 'col12'.
		if (suffixLength != 0) {
			char[] buf = new char[suffixLength];
			if (IOUtils.read(in, buf) != buf.length) {
				throw new DataException("Early EOF");
			}

			// concatenate prefix and suffix
			StringBuffer sb = new StringBuffer(name.length() + suffixLength);
			sb.append(name).append(buf);
			name = sb.toString();
		}

		return name;
	}

	protected static String readName(Reader in, String[] dict, int length)
			throws DataException, IOException {
		char[] buf = new char[length];
		if (IOUtils.read(in, buf) != buf.length) {
			throw new DataException("Early EOF");
		}

		// Figure out prefix and suffix breaks
		int prefixLength = buf.length - 1;

		while ((prefixLength >= kPrefixMinLength)
				&& (Character.isDigit(buf[prefixLength]))) {
			--prefixLength;
		}

		// After the scan the prefix ends just after the last non-digit, but keeps at least two
		// characters: 'a12' yields prefix 'a1'.
		++prefixLength;

		if (prefixLength < (buf.length - kSuffixMaxLength)) {
			prefixLength = buf.length - kSuffixMaxLength;
		}

		String name = new String(buf);
		String prefix = name.substring(0, prefixLength);
		putNameIntoDict(dict, prefix);

		return name;
	}

	protected static void putNameIntoDict(String[] dict, String prefix) {
		if (prefix.length() < kPrefixMinLength) {
			// nothing to do
		} else {
			int index = 0;
			// Filled slots are contiguous, and the extra array slot keeps this scan from running
			// past the end when all 95 are taken.
			for (; dict[index] != null; ++index) {
				;// increment index
			}

			if (index < kMaxDictSize) {
				dict[index] = prefix;
			}
		}
	}

	protected static void convertAccessor(Reader in, Writer out, String name)
			throws DataException, IOException {
		int length;
		int type = in.read();
		if ((type >= kByteValueBase) && (type <= kByteValueMax)) {
			// Short lengths are the command minus 0x20, so 0x25 means 5 characters; 0x7d switches
			// to four hex digits, so '01f4' means 500.
			length = type - kByteValueBase;
		} else if (type == kShortValue) {
			char[] buf = new char[4]; // read short
			if (IOUtils.read(in, buf) != buf.length) {
				throw new DataException("Early EOF");
			}

			length = Integer.parseInt(new String(buf), 16);
		} else {
			throw new DataException("Invalid command ["
					+ Integer.toHexString(type) + "]");
		}

		char[] buf = new char[length];
		if (IOUtils.read(in, buf) != buf.length) {
			throw new DataException("Early EOF");
		}

		out.write('<');
		out.write(name);
		// An empty value gives a self-closing element such as <name/>. Otherwise the value passes
		// through XMLUtils.normalizeString with the characters < and & named, while the element
		// name is written as read.
		if (buf.length != 0) {
			out.write('>');
			out.write(XMLUtils.normalizeString(new String(buf), "<&"));
			out.write('<');
			out.write('/');
			out.write(name);
			out.write('>');
		} else {
			out.write("/>");
		}
	}
}
