/*
 * Command character values and length limits shared by the version one compact text readers. Each
 * command range starts right after the previous one, so the ranges for node names, node dictionary
 * references, the node end, accessor names and accessor dictionary references never overlap.
 */
package com.mitatia.framework.data.text.compact.v1;

public interface CompactTextConstantsV1 {

	// Command characters and limits of the version one compact text format.

	public static final int kVersionOne = 0x31;
	public static final int kCurrentVersion = kVersionOne;

	public static final int kNodeNameBase = 0x20;
	public static final int kNodeNameMax = kNodeNameBase + 0x1f; // 0x3f

	public static final int kNodeDictBase = kNodeNameMax + 1; // 0x40
	public static final int kNodeDictMax = kNodeDictBase + 5; // 0x45
	public static final int kNodeEnd = kNodeDictMax + 10; // 0x4f

	public static final int kAccessorNameBase = kNodeEnd + 1; // 0x50
	public static final int kAccessorNameMax = kAccessorNameBase + 0x1f; // 0x6f

	public static final int kAccessorDictBase = kAccessorNameMax + 1; // 0x70
	public static final int kAccessorDictMax = kAccessorDictBase + 5; // 0x75

	public static final int kByteValueBase = 0x20;
	public static final int kByteValueMax = 0x7c;
	public static final int kNameMaxLength = 0x20;
	public static final int kSuffixMaxLength = 5;
	public static final int kByteValueMaxLength = 0x5c;

	public static final int kShortValue = kByteValueMax + 1; // 0x7d
	public static final int kShortValueMaxLength = 0xffff;

	public static final int kPrefixMinLength = 2;
	public static final int kFirstDictChar = 0x20;
	public static final int kLastDictChar = 0x7e;
	/**
	 * The dictionary holds one prefix per index character from 0x20 through 0x7e, so 0x7e - 0x20 +
	 * 1 = 95 entries.
	 */
	public static final int kMaxDictSize = kLastDictChar - kFirstDictChar + 1;
}
