package com.mitatia.framework.util;

import java.util.StringTokenizer;

/**
 * XMLUtility class for various XML utility methods such as character escaping.
 */
public class XMLUtils {
    /**
     * Pre-sizes the buffer about 10% above the input, leaving room for entity expansion. For
     * example, 100 chars give a capacity of 110.
     */
    private static final double kNormalMultiplier = 1.1;

    /**
     * This is a utility method which will take a string with characters that
     * need to be normalized within to be used in an XML string.
     *
     * @param source The string to normalize with xml escape sequence
     * normalization
     * @param charsToEscape The characters that need to be normalized in the
     * source text
     * @return String which has control characters normalized.
     */
    public static String normalizeString(String source, String charsToEscape) {
        // Tabs always become spaces before tokenising, whatever charsToEscape holds.
        if (source.contains("\t")) {
            source = source.replace("\t", " ");
        }
        StringBuffer normal = new StringBuffer((int) (source.length() * kNormalMultiplier));
        // With returnDelims set to true, each listed character comes back as its own one-char
        // token, which the loop below rewrites.
        StringTokenizer sourceTok = new StringTokenizer(source, charsToEscape, true);
        String token;
        char singleChar;
        while (sourceTok.hasMoreTokens()) {
            token = sourceTok.nextToken();
            //only handle strings with one character
            if (token.length() == 1) {
                // A one-char token can also be ordinary text between delimiters. The indexOf check
                // leaves those tokens as they are.
                singleChar = token.charAt(0);
                if (charsToEscape.indexOf(singleChar) != -1) {
                    switch (singleChar) {
                        case '&':
                            token = "&amp;";
                            break;
                        case '"':
                            token = "&quot;";
                            break;
                        case '<':
                            token = "&lt;";
                            break;
                        case '>':
                            token = "&gt;";
                            break;
                        case '\'':
                            token = "&apos;";
                            break;
                        default:
                            //other characters are left unchanged
                    }
                }
            }
            normal.append(token);
        }
        return normal.toString();
    }
}
