// Stands in for Minecraft's ChatFormatting.
package net.minecraft;

import java.util.regex.Pattern;

public enum ChatFormatting {
    DARK_GRAY;

    private static final Pattern CODES = Pattern.compile("(?i)\u00a7[0-9a-fk-or]");

    public static String stripFormatting(String text) {
        // A null text throws here; Minecraft's stripFormatting returns null for it.
        return CODES.matcher(text).replaceAll("");
    }
}
