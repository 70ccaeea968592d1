/*
 * Wraps the client's screen switch in one helper that this package's callers share.
 */
package com.velvoro.rdvaults;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

final class Compat {
    private Compat() {}

    static void setScreen(Minecraft client, Screen screen) {
        client.gui.setScreen(screen);
    }
}
