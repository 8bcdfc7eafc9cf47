package app.norranor.lib.utils;

import androidx.core.graphics.ColorUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ColorGenerator {

    /**
     * Used as the hue (37 degrees) when SHA-256 is unavailable.
     */
    private static final int DEFAULT_COLOR = 0x25;

    /**
     * The same string always yields the same colour, and only the hue varies. A null string throws
     * NullPointerException.
     */
    public static int colorFromString(String msisdn) {
        try {
            return ColorUtils.HSLToColor(new float[]{getHash(msisdn), 0.79f, 0.54f});
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ColorUtils.HSLToColor(new float[]{DEFAULT_COLOR, 0.79f, 0.54f});
    }

    /**
     * Builds a 9-bit value in the range 0–511 and folds it into a hue of 0–359, since HSLToColor
     * turns hues from 420 up into black. Byte 3 gives the low 8 bits and the lowest bit of byte 2
     * gives bit 8. Example: byte 3 = 0x10 and byte 2 odd gives 16 | 256 = 272.
     */
    private static int getHash(String msisdn) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(msisdn.getBytes());
        byte[] digest = md.digest();
        int b1 = digest[3] & 0xFF;
        int b2 = digest[2] & 0x01;
        return (b1 | (b2 << 8)) % 360;
    }
}
