// Stands in for Minecraft's Font.
package net.minecraft.client.gui;

public class Font {
    // Most glyphs are 6 pixels wide with their spacing.
    public int width(String text) {
        return text.length() * 6;
    }
}
