package cryptix.util.core;

/**
 * Stand-in for the Cryptix hex utility, which no registry serves: only the member the project
 * calls.
 */
public final class Hex {

    private Hex() {
    }

    /**
     * Hex text to bytes, two digits a byte; an odd leading digit stands alone.
     */
    public static byte[] fromString(String hex) {
        int length = (hex.length() + 1) / 2;
        byte[] bytes = new byte[length];
        int start = hex.length() % 2;
        if (start == 1) {
            bytes[0] = (byte) Character.digit(hex.charAt(0), 16);
        }
        for (int i = start; i < hex.length(); i += 2) {
            bytes[(i + 1) / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return bytes;
    }
}
