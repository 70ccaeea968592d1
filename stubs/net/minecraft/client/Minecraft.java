// Stands in for the Minecraft client's state.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui;
    public final Font font = new Font();
    public LocalPlayer player;
    private final User user;

    /**
     * Takes user and GUI size directly; Minecraft's constructor takes a GameConfig.
     */
    public Minecraft(User user, int guiWidth, int guiHeight) {
        this.user = user;
        gui = new Gui(guiWidth, guiHeight);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public User getUser() {
        return user;
    }
}
