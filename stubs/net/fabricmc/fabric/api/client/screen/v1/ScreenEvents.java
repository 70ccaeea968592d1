// Stands in for Fabric API's ScreenEvents.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>(ls -> (c, s, w, h) -> ls.forEach(l -> l.afterInit(c, s, w, h)));
    private static final Map<Screen, Event<Consumer<Screen>>> AFTER_TICK = new WeakHashMap<>(), REMOVE = new WeakHashMap<>();

    private ScreenEvents() { }

    public static Event<Consumer<Screen>> afterTick(Screen screen) {
        // Kept for the screen's whole life here; Fabric API clears a screen's listeners each time
        // it is initialized again.
        return AFTER_TICK.computeIfAbsent(screen, s -> new Event<>(ls -> t -> ls.forEach(l -> l.accept(t))));
    }

    public static Event<Consumer<Screen>> remove(Screen screen) {
        return REMOVE.computeIfAbsent(screen, s -> new Event<>(ls -> t -> ls.forEach(l -> l.accept(t))));
    }

    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }
}
