package com.mitatia.framework.util;

import java.util.IllegalFormatException;
import java.util.StringTokenizer;

/**
 * Extension of the Apache Commons Library's StringUtils
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

    /**
     * Default pool for randomString(int): 26 upper-case letters, 26 lower-case letters and 10
     * digits, 62 characters in all.
     */
    private static String kAlphaNumericChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Delegates to randomString(length, validChars)
     *
     * @param length the number of chars
     * @return random String from the valid chars (A-Za-z0-9) of length
     */
    public static String randomString(int length) {
        return randomString(length, kAlphaNumericChars);
    }

    /**
     * Creates a randomized string of length with the (possibly) repeated
     * characters passed into this method
     *
     * @param length
     * @return the random string
     */
    public static String randomString(int length, String validChars) {

        // A non-positive length or a blank pool returns an empty string rather than an error. A
        // blank pool is null, empty or whitespace only, via isBlank.
        if (length > 0 && !StringUtils.isNullOrEmpty(validChars)) {

            char[] randomStr = new char[length];

            for (int i = 0; i < length; i++) {
                double rand = Math.random();
                // rand is in [0, 1), so position is always in 0..validChars.length()-1. For
                // example, 62 characters and rand 0.5 give index 31.
                int position = (int) Math.floor((validChars.length() * rand));
                randomStr[i] = validChars.charAt(position);
            }

            return new String(randomStr);

        }
        return "";
    }

    /**
     * Normalize white space, turning all tabs and newlines
     * into spaces, and reducing consecutive spaces to one space.
     *
     * @param source The string to normalize.
     * @return The string with its white space normalized.
     */
    public static String normalizeWhitespace(String source) {
        // A null source throws here. The buffer is sized to the input, which the result never
        // exceeds.
        StringBuffer normal = new StringBuffer(source.length());
        // The default delimiters are space, tab, newline, carriage return and form feed. So
        // leading and trailing whitespace are dropped: " a\t\tb\n" gives "a b".
        StringTokenizer sourceTok = new StringTokenizer(source);

        if (sourceTok.hasMoreTokens()) {
            normal.append(sourceTok.nextToken());
        }
        while (sourceTok.hasMoreTokens()) {
            normal.append(' ').append(sourceTok.nextToken());
        }

        return normal.toString();
    }

    /**
     * Process \x escape codes.
     *
     * @param source The raw string with escape codes.
     * @return The string with escape codes replaced by the characters they stand for.
     */
    public static String processEscapes(String source) {
        // Get the index of the first escape character.
        int curEscape = source.indexOf('\\');

        // If there are no escape characters, we just return the source string.
        if (curEscape == -1) {
            return source;
        }

        // This implementation produces at most one new character per
        // character of input.
        char[] converted = new char[source.length()];
        // The number of good characters entered into converted.
        int length = 0;
        // The location in source immediately after the last processed
        // escape sequence.
        int start = 0;

        // Convert escape sequences one at a time.
        while (curEscape != -1) {
            // Add the stuff up to the current escape onto converted.
            int copyLength = curEscape - start;
            if (copyLength != 0) {
                source.getChars(start, curEscape, converted, length);
                length += copyLength;
            }

            // Skip over the current escape, and get the character after it.
            char escapeChar = source.charAt(curEscape + 1);
            // Every backslash needs a character after it. A trailing backslash makes charAt throw
            // StringIndexOutOfBoundsException.
            switch (escapeChar) {
                case 'b':
                    converted[length++] = '\b';
                    break;
                // horizontal tab
                case 't':
                    converted[length++] = '\t';
                    break;
                // new line
                case 'n':
                    converted[length++] = '\n';
                    break;
                // carriage return
                case 'r':
                    converted[length++] = '\r';
                    break;
                // double quote
                case '\"':
                    converted[length++] = '\"';
                    break;
                // single quote
                case '\'':
                    converted[length++] = '\'';
                    break;
                // backslash
                case '\\':
                    converted[length++] = '\\';
                    break;
                // An unknown escape keeps only the character and drops the backslash, so \q
                // becomes q.
                default:
                    converted[length++] = escapeChar;
            }
            // Set start to the first character immediately after the
            // current escape sequence.
            start = curEscape + 2;
            // Get the next escape character.
            curEscape = source.indexOf('\\', start);
        }

        // Add the final bit of source after the last escape.
        int sl = source.length();
        int copyLength = sl - start;
        if (copyLength != 0) {
            source.getChars(start, sl, converted, length);
            length += copyLength;
        }
        // Each two-character escape yields one character, so length never exceeds the source
        // length. For example, a\tb (4 chars) gives 3.
        return new String(converted, 0, length);
    }

    /**
     * Whitespace-only strings also count as empty, because isBlank is used.
     */
    public static boolean isNullOrEmpty(String value) {
        return isBlank(value);

    }

    public static String format(boolean reportError, String message, Object... args) {
        String result = message;
        try {
            // A null message, or a pattern that does not fit the arguments, returns the raw
            // message unless reportError is set. For example, format(false, "%d", "x") returns
            // "%d".
            result = String.format(message, args);
        } catch (NullPointerException e) {
            if (reportError) {
                throw e;
            }
        } catch (IllegalFormatException e) {
            if (reportError) {
                throw e;
            }
        }
        return result;

    }

    public static String xmlEscape(String str) {
        // & must be replaced first. Otherwise the & in the entities added afterwards would be
        // escaped again, and "<" would end up as "&amp;lt;". A null str throws.
        String result = str.replaceAll("&", "&amp;")
                .replaceAll("\"", "&quot;")
                .replaceAll("'", "&apos;")
                .replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;");

        return result;
    }

    /**
     * Maps null to "" and returns any other value unchanged.
     */
    public static String getOriginalOrEmptyString(String source) {
        if (source == null) {
            return "";
        } else {
            return source;
        }
    }
}
