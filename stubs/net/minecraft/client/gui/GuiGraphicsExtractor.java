// Stands in for Minecraft's GuiGraphicsExtractor: prints each draw call at its screen position.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private int[] scissor;

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new int[] {x1, y1, x2, y2};
    }

    public void disableScissor() {
        scissor = null;
    }

    // The printed lines keep their order.
    public void nextStratum() { }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        draw("fill", x1, y1, hex(color));
    }

    public void outline(int x, int y, int width, int height, int color) {
        draw("outline", x, y, hex(color));
    }

    public void text(Font font, String text, int x, int y, int color) {
        draw("text", x, y, hex(color) + " " + text);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void item(ItemStack stack, int x, int y) {
        draw("item", x, y, " " + stack.getHoverName().getString());
    }

    // The count, drawn as the game does only above 1.
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) draw("count", x, y, " " + stack.getCount());
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        setTooltipForNextFrame(font, stack.getHoverName(), x, y);
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        draw("tooltip", x, y, " " + text.getString());
    }

    private void draw(String call, int x, int y, String rest) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        // Only the call's transformed start point is tested against the scissor box, so a call
        // prints whole or not at all, where the game clips what is drawn at the box edge.
        if (scissor == null || p.x >= scissor[0] && p.y >= scissor[1] && p.x < scissor[2] && p.y < scissor[3]) {
            System.out.println(call + " " + Math.round(p.x) + "," + Math.round(p.y) + rest);
        }
    }

    private static String hex(int color) {
        return String.format(" #%08X", color);
    }
}
