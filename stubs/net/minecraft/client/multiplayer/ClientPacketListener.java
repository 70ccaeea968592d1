// Stands in for Minecraft's ClientPacketListener; the stand-in server does not answer.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;

public class ClientPacketListener {
    private final ServerData serverData;

    // No server data in singleplayer.
    public ClientPacketListener(ServerData serverData) {
        this.serverData = serverData;
    }

    public ServerData getServerData() {
        return serverData;
    }

    public RegistryAccess registryAccess() {
        return new RegistryAccess() { };
    }

    public void sendCommand(String command) {
        System.out.println("sent: /" + command);
    }
}
