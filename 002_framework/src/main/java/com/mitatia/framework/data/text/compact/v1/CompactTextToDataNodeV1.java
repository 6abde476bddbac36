/*
 * Rebuilds a data tree from version one compact text, reading one command character at a time.
 * readNode turns each command into an accessor or a child node on a CachingBuilderNode. It takes
 * the name either spelled out through readName or from the prefix dictionary through readDict, and
 * the value through readAccessor. Child nodes are read recursively with the same dictionary array,
 * so names must be met in the order the writer emitted them for dictionary indices to match.
 */
package com.mitatia.framework.data.text.compact.v1;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.caching.CachingBuilderNode;

import java.io.IOException;
import java.io.Reader;

import org.apache.commons.io.IOUtils;

public class CompactTextToDataNodeV1 implements CompactTextConstantsV1 {

  // methods

  private CompactTextToDataNodeV1() {
    // nothing to construct
  }

  /**
   * Starts parsing at the first command; no version character is read or checked here, and the
   * input must end with a node end command for the outermost node.
   */
  public static IBuilderNode readNode(Reader in) throws DataException,
      IOException {
    return readNode(in, new String[kMaxDictSize + 1]);
  }

  protected static IBuilderNode readNode(Reader in, String[] dict)
      throws DataException, IOException {
    CachingBuilderNode node = new CachingBuilderNode();

    while (true) {
      String name;
      int type = in.read();
      if (type == kNodeEnd) {
        break;
      } else if ((type >= kAccessorDictBase)
          && (type <= kAccessorDictMax)) {
        // The offset from kAccessorDictBase is the count of suffix characters, 0 to 5, appended to
        // the dictionary prefix.
        name = readDict(in, dict, type - kAccessorDictBase);
        node.addAccessor(name, readAccessor(in));
      } else if ((type >= kAccessorNameBase)
          && (type <= kAccessorNameMax)) {
        name = readName(in, dict, type - kAccessorNameBase + 1);
        node.addAccessor(name, readAccessor(in));
      } else if ((type >= kNodeDictBase)
          && (type <= kNodeDictMax)) {
        name = readDict(in, dict, type - kNodeDictBase);
        node.addChild(name, readNode(in, dict));
      } else if ((type >= kNodeNameBase)
          && (type <= kNodeNameMax)) {
        name = readName(in, dict, type - kNodeNameBase + 1);
        node.addChild(name, readNode(in, dict));
      } else if (type == -1) {
        throw new DataException("Early EOF");
      } else {
        throw new DataException("Invalid command [0x" +
            Integer.toHexString(type) + "]");
      }
    }

    return node;
  }

  protected static String readDict(Reader in, String[] dict,
      int suffixLength) throws DataException, IOException {
    int c = in.read();
    if (c == -1) {
      throw new DataException("Early EOF");
    }
    // Index characters start at 0x20, so 0x20 selects slot 0; an index pointing to a slot not yet
    // filled is rejected.
    int index = c - kFirstDictChar;
    if ((index < 0) || (index >= dict.length) || (dict[index] == null)) {
      throw new DataException("Invalid dictionary index [0x"
          + Integer.toHexString(c) + "]");
    }
    String name = dict[index];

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

  protected static String readName(Reader in, String[] dict,
      int length) throws DataException, IOException {
    char[] buf = new char[length];
    if (IOUtils.read(in, buf) != buf.length) {
      throw new DataException("Early EOF");
    }

    // Figure out prefix and suffix breaks
    int prefixLength = buf.length - 1;

    // Split the name: step back over trailing digits without going below index 2, then move
    // forward one. For 'row7' the prefix is 'row', and for 'x9' it is 'x9'.
    while ((prefixLength >= kPrefixMinLength)
        && (Character.isDigit(buf[prefixLength]))) {
      --prefixLength;
    }

    ++prefixLength;

    // Cap the suffix at five characters: a 12 character name ending in eight digits keeps a 7
    // character prefix.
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
      // With the array from readNode(Reader), the slot after the last usable one stays null, so
      // this scan stops inside the array.
      for (; dict[index] != null; ++index) {
        ;// increment index
      }

      if (index < kMaxDictSize) {
        dict[index] = prefix;
      }
    }
  }

  protected static IAccessor readAccessor(Reader in) throws DataException,
      IOException {
    int length;
    int type = in.read();
    if ((type >= kByteValueBase) && (type <= kByteValueMax)) {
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

    // The value text, up to 65535 characters, becomes a constant accessor; an empty value is
    // passed as an empty string.
    return ConstantAccessorFactory.newAccessor(new String(buf));
  }
}
