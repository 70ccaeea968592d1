// Stands in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class LocalPlayer {
    public final ClientPacketListener connection;
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu() { };
    public AbstractContainerMenu containerMenu = inventoryMenu;

    public LocalPlayer(ClientPacketListener connection) {
        this.connection = connection;
    }

    /**
     * Unlike Minecraft, sends no close packet to the server.
     */
    public void closeContainer() {
        containerMenu = inventoryMenu;
        Minecraft.getInstance().gui.setScreen(null);
    }
}
