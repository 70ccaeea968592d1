// Stands in for Fabric API's ClientPlayConnectionEvents.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>(ls -> (h, s, c) -> ls.forEach(l -> l.onPlayReady(h, s, c)));
    /**
     * A BiConsumer here, where Fabric API declares DISCONNECT with its own Disconnect interface.
     */
    public static final Event<BiConsumer<ClientPacketListener, Minecraft>> DISCONNECT =
            new Event<>(ls -> (h, c) -> ls.forEach(l -> l.accept(h, c)));

    private ClientPlayConnectionEvents() { }

    public interface Join {
        void onPlayReady(ClientPacketListener handler, PacketSender sender, Minecraft client);
    }
}
