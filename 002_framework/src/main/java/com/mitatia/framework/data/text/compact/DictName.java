package com.mitatia.framework.data.text.compact;

/**
 * Provides Helper methods for compact text.
 * 
 */
class DictName implements CompactTextConstants {

  /**
   * Shared result for names that cannot be split. Its prefix is null, so splitAndAddName never
   * sets its index.
   */
  private static final DictName kNoSplit = new DictName(null, 32);

  // methods

  /**
   * Parses an attribute name for the suffix. Returns a DictName. If
   * the name cannot be split, the getPrefix() returns null.
   */
  public static DictName split(String in) {
    DictName dictName;
    int length = in.length();
    int i = length - 1;
    for (; i >= 0; --i) {
      if (!Character.isDigit(in.charAt(i))) {
        break;
      }
    }
    ++i;
 
    // make sure the 'non-number' prefix is at least two chars
    if (i < 2) {
      dictName = kNoSplit;
    } else {
      int lenSuffix = length - i;
      if (lenSuffix == 0) {
        dictName = new DictName(in.substring(0, i), 32);
      } else if (lenSuffix == 1) {
        // One digit maps to 33..42, e.g. "row7" gives 40.
        dictName = new DictName(in.substring(0, i),
          Integer.parseInt(in.substring(i, length))
            + 33);
      } else if (lenSuffix == 2) {
        // Two digits map to 43..142. Only "00".."83" fit within 126; three or more digits never
        // split.
        int suffix = Integer.parseInt(in.substring(i, length))
          + 43;
        if (suffix > 126) {
          dictName = kNoSplit;
        } else {
          dictName = new DictName(in.substring(0, i), suffix);
        }
      } else {
        dictName = kNoSplit;
      }
    }

    return dictName;
  }

  /**
   * buildName takes a prefix and suffix and returns a String for the full
   * name.
   */
  public static String buildName(String prefix, int suffix) {
    String name;
 
    if (suffix == 32) {
      name = prefix;
    } else {
      StringBuffer sb = new StringBuffer(prefix.length() + 2);
      sb.append(prefix);

      // 43..52 came from a two-digit suffix starting with zero, e.g. 48 rebuilds "05".
      if ((suffix >= 43)
        && (suffix <= (43 + 9))) {
        sb.append('0');
      }
      if (suffix >= 43) {
        sb.append(suffix - 43);
      } else {
        sb.append(suffix - 33);
      }
 
      name = sb.toString();
    }
    return name;
  }

  // members

  private final String mPrefix;
  private final int mSuffix;
  private int mDictIndex;

  // methods

  public DictName(String prefix, int suffix) {
    mPrefix = prefix;
    mSuffix = suffix;
    // -1 means the prefix has no dictionary entry.
    mDictIndex = -1;
  }

  public String getPrefix() {
    return mPrefix;
  }

  public int getSuffix() {
    return mSuffix;
  }

  public void setDictIndex(int index) {
    mDictIndex = index;
  }

  public int getDictIndex() {
    return mDictIndex;
  }
}
