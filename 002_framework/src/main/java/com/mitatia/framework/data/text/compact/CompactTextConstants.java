/*
 * Character codes for the compact text format, all inside printable ASCII 0x20 to 0x7E. One
 * command character says whether a node starts, the level changes, or how an accessor name is
 * given, and the command bands do not overlap: ' ' named node, '!'..'4' node dictionary, '5' down,
 * '6' up, 'B' named accessor, 'C'..'V' dictionary accessor, 'W'..'j' zero-valued accessor,
 * 'k'..'~' dictionary accessor with suffix. Each dictionary band is kDictSize wide, so the command
 * minus the band base is the dictionary index.
 */
package com.mitatia.framework.data.text.compact;

//-------------------------------------------------------------------------------------------------

/**
    Constants for parsing and formattng the compact text format.
 */
public interface CompactTextConstants
{
    /**
     * The first character of a stream is compared with these to choose the parser.
     */
    public static final int
        kVersionTwo = '2',      //  Second version of the format
        kVersionOne = '1';      //  First version of the format

    //=============
    //  Constants for states
    //=============
    public static final int
        kBase95Start    = 0x20,   // ' '
        kBase95End      = 0x7E,   // '~'

        kBase95Max1     = kBase95End - kBase95Start;

    //=============
    //  Constants for Element Names and Values
    //=============
    public static final int
        kDictSize       = 20,
        kDictMinLength  = 2,

        kNoSuffix       = kBase95Start,
        kSingleDigitSuffixBase = kBase95Start + 1,
        kDoubleDigitSuffixBase = kSingleDigitSuffixBase + 10,
        kSuffixMax      = 'S',

        kNodeName       = kBase95Start,
        kNodeDictBase   = kBase95Start + 1,
        kNodeDictMax    = kNodeDictBase + kDictSize - 1,

        kLevelDown      = kNodeDictMax + 1,
        kLevelUp        = kLevelDown + 1,

        kAccessorName           = 'B',

        kAccessorNoSuffixBase   = 'C',
        kAccessorNoSuffixMax    = kAccessorNoSuffixBase + kDictSize - 1,

        kAccessorZeroValueBase  = kAccessorNoSuffixMax + 1,
        kAccessorZeroValueMax   = kAccessorZeroValueBase + kDictSize - 1,

        kAccessorDictBase       = kAccessorZeroValueMax + 1,
        kAccessorDictMax        = kAccessorDictBase + kDictSize - 1,

        kByteValueMaxLength     = '}' - '!',
        kShortValue             = '}',

        kShortValueMaxLength    = ((1 << 16) - 1);      //  0xFFFF
}
