package com.mitatia.framework.data.text.compact;

import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.text.AbstractNodeFormatter;
import com.mitatia.framework.util.performance.IPerformanceTiming;
import com.mitatia.framework.util.performance.PerformanceManager;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

/**
 * Writes version 2 compact text. Node and accessor names use separate prefix dictionaries of at
 * most 20 entries each, so any dictionary index is 0..19.
 */
public class DataNodeToCompactText extends AbstractNodeFormatter implements
		CompactTextConstants {

	private static final DataNodeToCompactText gInstance = new DataNodeToCompactText();

	public static DataNodeToCompactText getInstance() {
		return gInstance;
	}

	protected DataNodeToCompactText() {
		// only use the getInstance() method to get an object of this type
	}

	/**
	 * The given node is converted to compact text and written to the given
	 * Writer.
	 *
	 * @param node
	 *            The node that is written
	 * @param output
	 *            The Writer the compact text is written to
	 * @exception DataException
	 *                If one occurs accessing the IDataNode
	 * @exception IOException
	 *                If one occurs writing to the Writer
	 */
	@Override
	public void format(IDataNode node, Writer output) throws DataException,
			IOException {
		IPerformanceTiming pt = PerformanceManager
				.startTiming(DataNodeToCompactText.class.getSimpleName());

		try {
			// version character '2'
			output.write(50);
			// Both dictionaries start empty on every call and fill in the order names are written, so
			// indices depend on traversal order.
			writeNode(node, output, MapUtils.newSizedHashMap(20), MapUtils
					.newSizedHashMap(20));
		} finally {
			pt.stopTiming();
		}
	}

	protected static void writeNode(IDataNode node, Writer output,
			HashMap nodeDict, HashMap accessorDict) throws DataException,
			IOException {
		IListMapIterator i = node.getAccessors().listMapIterator();
		while (i.hasNext()) {
			IAccessor accessor = (IAccessor) i.next();
			String name = i.getName();
			String value = accessor.getString(node);

			// Accessor commands for dictionary index 0..19 are: 66 for a full name, 67..86 for a
			// prefix only, 87..106 for a prefix only with value "0", and 107..126 for a prefix
			// followed by a suffix char.
			DictName dictName = splitAndAddName(accessorDict, name);
			if (dictName.getDictIndex() < 0) {
				// full accessor name: marker, length, name
				output.write(66);
				// Names are at most 94 chars, so this length char stays within 32..126.
				output.write(32 + name.length());
				output.write(name);
				writeValue(output, value);
			} else if (dictName.getSuffix() != 32) {
				// For example, "row2" written after "row1" (index 0) gives 107, then 2 + 33 = 35.
				output.write(107 + dictName.getDictIndex());
				output.write(dictName.getSuffix());
				writeValue(output, value);
			} else {
				// The zero shortcut applies only to names without a numeric suffix.
				if ((value != null) && (value.equals("0"))) {
					// a zero value is encoded in the command alone
					output.write(87 + dictName.getDictIndex());
				} else {
					output.write(67 + dictName.getDictIndex());
					writeValue(output, value);
				}
			}
		}

		IListMultiMap children = node.getChildren();
		// Children are bracketed by 53 and 54, and only when present. Node name commands 32 and
		// 33..52 never reach 53.
		if (!children.isEmpty()) {
			output.write(53);
			i = children.listMapIterator();
			while (i.hasNext()) {
				IDataNode child = (IDataNode) i.next();
				String name = i.getName();

				DictName dictName = splitAndAddName(nodeDict, name);
				if (dictName.getDictIndex() < 0) {
					output.write(32);
					output.write(32 + name.length());
					output.write(name);
				} else {
					// Unlike accessors, nodes always write the suffix char; 32 means no suffix.
					output.write(33 + dictName.getDictIndex());
					output.write(dictName.getSuffix());
				}

				writeNode(child, output, nodeDict, accessorDict);
			}
			output.write(54);
		}
	}

	/**
	 * The first time a prefix is seen, it is stored but the returned index stays -1. That name
	 * goes out in full, and only later names with the same prefix use the index.
	 */
	protected static DictName splitAndAddName(HashMap dict, String name)
			throws DataException {
		DictName dictName;
		if (name.length() <= 94) {
			dictName = DictName.split(name);
			String prefix = dictName.getPrefix();
			if (prefix != null) {
				Integer index = (Integer) dict.get(prefix);
				if (index != null) {
					dictName.setDictIndex(index.intValue());
				} else {
					int dictSize = dict.size();
					// Once 20 prefixes are stored, new prefixes are not recorded and those names
					// are always written in full.
					if (dictSize < 20) {
						dict.put(prefix, new Integer(dictSize));
					}
				}
			}
		} else {
			throw new DataException("Name [" + name + "] longer than "
					+ 94);
		}

		return dictName;
	}

	protected static void writeValue(Writer output, String value)
			throws DataException, IOException {
		if (value == null) {
			value = "";
		}

		int valueLength = value.length();
		// This limit keeps the length within four hex digits (ffff).
		if (valueLength > 65535) {
			throw new DataException("Value to long [" + valueLength + "]");
		}

		// Up to 92 chars fit one length char (32..124). Above that, 125 is followed by a
		// four-digit hex length, e.g. 300 as "012c".
		if (valueLength <= 92) {
			output.write(32 + valueLength);
		} else {
			// long values: marker followed by four hex digits of the length
			output.write(125);
			String hex = Integer.toHexString(valueLength);
			switch (hex.length()) {
			case 1:
				output.write("000");
				break;
			case 2:
				output.write("00");
				break;
			case 3:
				output.write("0");
				break;
			default:
				// no need for leading zeros
			}
			output.write(hex);
		}

		output.write(value);
	}
}
