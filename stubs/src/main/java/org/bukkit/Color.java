// Part of the stand-in for Paper's API: an RGB colour for dust particles.
package org.bukkit;

/**
 * Unlike Bukkit's Color, equals is not overridden here, so colours with the same RGB are not
 * equal.
 */
public final class Color {

    public static final Color WHITE = fromRGB(0xFFFFFF);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public static Color fromRGB(int rgb) {
        if ((rgb >> 24) != 0) {
            throw new IllegalArgumentException("Extraneous data in RGB " + Integer.toHexString(rgb));
        }
        return new Color(rgb);
    }

    public static Color fromRGB(int red, int green, int blue) {
        for (int part : new int[] {red, green, blue}) {
            if (part < 0 || part > 255) {
                throw new IllegalArgumentException("Colour part out of range 0-255: " + part);
            }
        }
        return new Color(red << 16 | green << 8 | blue);
    }

}
