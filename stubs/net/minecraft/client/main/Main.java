// Stands in for the Minecraft client: loads the mods, then plays player and server from typed commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;

public final class Main {
    private static int mouseX, mouseY;

    private Main() { }

    /**
     * Minecraft's Main opens the game window; this one reads commands from standard input, one a
     * line, until the stream ends.
     */
    public static void main(String[] args) throws Exception {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) run(line);
    }

    public static void start(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        // Arguments are paired blindly, so a flag without a value, which the game's own parser
        // accepts, would shift the rest.
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        // An offline account's id derives from its name.
        String name = "OfflinePlayer:" + options.getOrDefault("--username", "Player");
        // A fixed scaled size of 427 by 240 is used; in the game it follows the window and the GUI
        // scale.
        new Minecraft(new User(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8))), 427, 240);
        FabricLoader.getInstance().setGameDir(Path.of(options.getOrDefault("--gameDir", ".")));
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
        // The controls, as the game lists them.
        for (KeyMapping key : KeyMapping.ALL) System.out.println("key " + key.name + ": " + key.key + " in " + key.category.id());
    }

    /**
     * A command that throws a RuntimeException prints as a cannot run line instead, so a script
     * goes on.
     */
    public static void run(String line) {
        try {
            command(line);
        } catch (RuntimeException e) {
            System.out.println("cannot run " + line + ": " + e.getMessage());
        }
    }

    private static void command(String line) {
        Minecraft client = Minecraft.getInstance();
        Screen screen = client.gui.screen;
        String[] words = line.split(" ", 3);
        if (client.player == null && Set.of("disconnect", "open", "slot").contains(words[0])) throw new IllegalStateException("not connected");
        if (screen == null && Set.of("type", "click", "scroll", "render", "close").contains(words[0])) throw new IllegalStateException("no screen");
        switch (words[0]) {
            case "join" -> {
                client.player = new LocalPlayer(new ClientPacketListener(words.length > 1 ? new ServerData(words[1]) : null));
                System.out.println("joined " + (words.length > 1 ? words[1] : "singleplayer"));
                ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.getConnection(), new PacketSender() { }, client);
            }
            case "open" -> {
                ChestMenu menu = new ChestMenu(Integer.parseInt(words[1]));
                client.player.containerMenu = menu;
                client.gui.setScreen(new AbstractContainerScreen<>(menu, Component.literal(words[2])) { });
            }
            case "slot" -> {
                ItemStack stack = ItemStack.OPTIONAL_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(words[2])).result().orElseThrow();
                AbstractContainerMenu menu = client.player.containerMenu;
                menu.setItem(Integer.parseInt(words[1]), menu.getStateId() + 1, stack);
            }
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    Screen open = client.gui.screen;
                    if (open != null) ScreenEvents.afterTick(open).invoker().accept(open);
                    ClientTickEvents.END_CLIENT_TICK.invoker().accept(client);
                }
            }
            case "key", "close" -> {
                // close is sent as key 256, the code Screen.keyPressed takes as Escape.
                KeyEvent key = new KeyEvent(words[0].equals("close") ? 256 : Integer.parseInt(words[1]));
                if (screen == null) {
                    KeyMapping.click(key.key());
                } else {
                    screen.keyPressed(key);
                    ScreenKeyboardEvents.afterKeyPress(screen).invoker().accept(screen, key);
                }
            }
            case "type" -> ((EditBox) screen.getFocused()).insertText(line.substring(5));
            case "click", "render" -> {
                if (words.length > 2) {
                    mouseX = Integer.parseInt(words[1]);
                    mouseY = Integer.parseInt(words[2]);
                }
                if (words[0].equals("click")) screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, 0), false);
                else screen.extractRenderState(new GuiGraphicsExtractor(), mouseX, mouseY, 0);
            }
            case "scroll" -> screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[1]));
            case "disconnect" -> {
                ClientPlayConnectionEvents.DISCONNECT.invoker().accept(client.getConnection(), client);
                if (screen != null) client.gui.setScreen(null);
                client.player = null;
                System.out.println("disconnected");
            }
            default -> System.out.println("unknown command " + words[0]);
        }
    }
}
