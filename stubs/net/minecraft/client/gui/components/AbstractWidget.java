// Stands in for Minecraft's AbstractWidget.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    protected int x, y, width, height;
    protected final Component message;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    // A box, grey while inactive, and its label.
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.outline(x, y, width, height, active ? 0xFFFFFFFF : 0xFF707070);
        graphics.text(Minecraft.getInstance().font, label().getString(), x + 4, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    protected Component label() {
        return message;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only active and the bounds gate a click here; the game's widget also needs to be visible
        // and plays a click sound.
        if (!active || event.button() != 0 || event.x() < x || event.y() < y || event.x() >= x + width || event.y() >= y + height) return false;
        onClick();
        return true;
    }

    protected void onClick() { }
}
