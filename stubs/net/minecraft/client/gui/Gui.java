// Stands in for Minecraft's Gui.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public Screen screen;
    private final int width, height;

    public Gui(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setScreen(Screen screen) {
        Screen old = this.screen;
        if (old != null) ScreenEvents.remove(old).invoker().accept(old);
        this.screen = screen;
        System.out.println("screen: " + (screen == null ? "none" : screen.getTitle().getString()));
        // Null just clears the screen here; the game shows its title screen instead when no world
        // is loaded.
        if (screen == null) return;
        Minecraft client = Minecraft.getInstance();
        screen.init(client, width, height);
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, screen, width, height);
    }
}
