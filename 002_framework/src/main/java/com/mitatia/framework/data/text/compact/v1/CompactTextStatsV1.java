/*
 * Walks a version one compact text stream and, instead of building the data, counts what it sees
 * into a statistics node. The constructor checks the version character, then readNode dispatches
 * each command to readDict, readName or readAccessor and recurses for child nodes. All counters go
 * through accumulate, into mStatsNode or into its three children, which count dictionary hits per
 * prefix, suffix strings and value strings. The prefix dictionary is a single array shared by
 * every nesting level, so an entry learned anywhere serves every later reference.
 */
package com.mitatia.framework.data.text.compact.v1;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.node.AutoCreateNode;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.apache.commons.io.IOUtils;

/**
 * Converts compact text to a node useful for statistics. Most of the code in
 * here is copied from CompactTextToDataNodeV1 but the difference is that this
 * logic handles the compact text without actually reconstructing the node.
 */
public class CompactTextStatsV1 implements CompactTextConstantsV1 {

  // members

  protected final IDataNode mStatsNode;
  /**
   * Per-prefix hit counts; every prefix added to the dictionary appears here with zero until it is
   * referenced.
   */
  protected final IDataNode mDictNode;
  protected final IDataNode mSuffixesNode;
  protected final IDataNode mValuesNode;

  // methods

  public CompactTextStatsV1(String compactText) throws DataException,
      IOException {
    this(new StringReader(compactText));
  }

  public CompactTextStatsV1(Reader in) throws DataException, IOException {
    mDictNode = new AutoCreateNode();
    mSuffixesNode = new AutoCreateNode();
    mValuesNode = new AutoCreateNode();

    mStatsNode = new AutoCreateNode();
    mStatsNode.addChild("dictHits", mDictNode);
    mStatsNode.addChild("suffixes", mSuffixesNode);
    mStatsNode.addChild("values", mValuesNode);

    int version = in.read();
    if (version != kCurrentVersion) {
      throw new DataException("Incorrect version ["
          + ((char) version) + "]");
    }

    // The extra slot beyond kMaxDictSize is never filled, so it stays null and ends the free-slot
    // scan in putNameIntoDict.
    readNode(in, new String[kMaxDictSize + 1]);
  }

  public IDataNode getStatsNode() {
    return mStatsNode;
  }

  /**
   * Adds value to the number stored under name, treating a missing number as zero; calling it with
   * zero just creates the counter. For example, two calls with 3 and 4 leave 7.
   */
  protected static void accumulate(IDataNode node, String name, int value)
      throws DataException {
    IAccessor accessor = node.getAccessor(name);

    Number num = (Number)accessor.getObject(node);
    if (num == null) {
      num = new Integer(value);
    } else {
      num = new Integer(num.intValue() + value);
    }

    accessor.setObject(node, num);
  }

  protected void readNode(Reader in, String[] dict) throws DataException,
      IOException {
    // Runs until the node end command; the outermost level also needs one, otherwise the input
    // runs out and Early EOF is thrown.
    while (true) {
      int type = in.read();
      if (type == kNodeEnd) {
        break;
      } else if ((type >= kAccessorDictBase)
          && (type <= kAccessorDictMax)) {
        accumulate(mStatsNode, "suffixedAccessor", 1);
        readDict(in, dict, type - kAccessorDictBase);
        readAccessor(in);
      } else if ((type >= kAccessorNameBase)
          && (type <= kAccessorNameMax)) {
        accumulate(mStatsNode, "namedAccessor", 1);
        // The command itself encodes the name length: 0x50 gives 1 character and 0x6f gives 32.
        readName(in, dict, type - kAccessorNameBase + 1);
        readAccessor(in);
      } else if ((type >= kNodeDictBase)
          && (type <= kNodeDictMax)) {
        accumulate(mStatsNode, "suffixedNode", 1);
        readDict(in, dict, type - kNodeDictBase);
        readNode(in, dict);
      } else if ((type >= kNodeNameBase)
          && (type <= kNodeNameMax)) {
        accumulate(mStatsNode, "namedNode", 1);
        readName(in, dict, type - kNodeNameBase + 1);
        readNode(in, dict);
      } else if (type == -1) {
        throw new DataException("Early EOF");
      } else {
        throw new DataException("Invalid command [0x" +
                                Integer.toHexString(type) + "]");
      }
    }
  }

  protected void readDict(Reader in, String[] dict, int suffixLength)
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
    String prefix = dict[index];

    accumulate(mDictNode, prefix, 1);

    // The command offset, 0 to 5, is the number of suffix characters that follow the index
    // character.
    if (suffixLength != 0) {
      char[] buf = new char[suffixLength];
      // Reads until the buffer is full; end of input first is reported as Early EOF.
      if (IOUtils.read(in, buf) != buf.length) {
        throw new DataException("Early EOF");
      }

      accumulate(mStatsNode, "dictSuffixLength", suffixLength);
      accumulate(mSuffixesNode, new String(buf), 1);
    }
  }

  protected void readName(Reader in, String[] dict, int length)
      throws DataException, IOException {
    char[] buf = new char[length];
    if (IOUtils.read(in, buf) != buf.length) {
      throw new DataException("Early EOF");
    }

    // Figure out prefix and suffix breaks
    int prefixLength = buf.length - 1;

    // Step back over trailing digits but never below index 2, then step forward one. For 'item12'
    // this stops at 'm' and gives prefix 'item'; for 'ab1234567' it gives 2, which the clamp below
    // raises to 4 so the suffix is at most 5 characters, giving prefix 'ab12'.
    while ((prefixLength >= kPrefixMinLength)
        && (Character.isDigit(buf[prefixLength]))) {
      --prefixLength;
    }

    ++prefixLength;

    if (prefixLength < (buf.length - kSuffixMaxLength)) {
      prefixLength = buf.length - kSuffixMaxLength;
    }

    String name = new String(buf);
    String prefix = name.substring(0, prefixLength);
    putNameIntoDict(dict, prefix);

    accumulate(mStatsNode, "nameSuffixLength", buf.length - prefixLength);
  }

  protected void putNameIntoDict(String[] dict, String prefix)
      throws DataException {
    if (prefix.length() < kPrefixMinLength) {
      // too short to be put into the dictionary
      accumulate(mStatsNode, "skipDict", prefix.length());
    } else {
      // Prefixes only fill slots in order, so the first null slot is the next free one.
      int index = 0;
      for (; dict[index] != null; ++index) {
        ;// increment index
      }

      if (index < kMaxDictSize) {
        dict[index] = prefix;
        accumulate(mStatsNode, "dictEntries", 1);
        accumulate(mStatsNode, "dictLength", prefix.length());
        accumulate(mDictNode, prefix, 0);
      } else {
        // Once all 95 slots are filled, further prefixes are counted as skipped and never stored.
        accumulate(mStatsNode, "skipDict", prefix.length());
      }
    }
  }

  protected void readAccessor(Reader in) throws DataException,
      IOException {
    int length;
    int type = in.read();
    // A single length character covers 0 to 92 characters; longer values use 0x7d followed by four
    // hex digits, up to 65535.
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

    accumulate(mStatsNode, "dataLength", length);
    accumulate(mValuesNode, new String(buf), 1);
  }
}
