// Stands in for Fabric API's ScreenKeyboardEvents.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

public final class ScreenKeyboardEvents {
    private static final Map<Screen, Event<BiConsumer<Screen, KeyEvent>>> AFTER_KEY_PRESS = new WeakHashMap<>();

    private ScreenKeyboardEvents() { }

    public static Event<BiConsumer<Screen, KeyEvent>> afterKeyPress(Screen screen) {
        // As in ScreenEvents here, these outlive re-initialization, which Fabric API resets.
        return AFTER_KEY_PRESS.computeIfAbsent(screen, s -> new Event<>(ls -> (t, k) -> ls.forEach(l -> l.accept(t, k))));
    }
}
