/*
 * Remembers the contents of chests titled "Vault #N" and lets the player browse or reopen them. A
 * key press or button opens StorageScreen from locally saved data. Clicking a vault closes any
 * open container and queues a delayed "pv N" command, which the end-of-tick handler sends when its
 * countdown runs out. Joining a server loads the store file for that server and account, and
 * disconnecting unloads it and drops any queued vault. While a vault chest is open, its slots are
 * copied into the store every few ticks and once more when the screen is removed.
 */
package com.velvoro.rdvaults;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RdVaultsClient implements ClientModInitializer {
    public static final String MOD_ID = "rdvaults";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final VaultStore STORE = new VaultStore();

    /**
     * Matched after color codes are stripped and the text trimmed, so "Vault #12" yields 12 while
     * "Vault #12 (2)" does not match.
     */
    private static final Pattern VAULT_TITLE = Pattern.compile("^Vault #(\\d+)$");
    // Width of the vanilla chest GUI
    private static final int CHEST_WIDTH = 176;
    /**
     * The per-screen counter snapshots on ticks 5, 10, 15 and so on.
     */
    private static final int SNAPSHOT_EVERY_TICKS = 5;
    private static final int OPEN_DELAY_TICKS = 3;

    private static KeyMapping openStorageKey;
    /**
     * A value above zero is a queued vault, and it also blocks further openVault calls until the
     * command is sent.
     */
    private static int pendingVault = -1;
    private static int pendingTicks;

    @Override
    public void onInitializeClient() {
        KeyMapping.Category category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "main"));
        openStorageKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.rdvaults.open_storage", 80, category)); // GLFW key code of P

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every click queued this tick, so repeated presses each reach openStorage.
            while (openStorageKey.consumeClick()) {
                openStorage(client);
            }
            // With a delay of 3, the countdown goes 2, 1, 0, so the command is sent on the third
            // end of tick after openVault.
            if (pendingVault > 0 && --pendingTicks <= 0) {
                int number = pendingVault;
                // Cleared before sending, so the queue frees up even when there is no connection.
                pendingVault = -1;
                if (client.getConnection() != null) client.getConnection().sendCommand("pv " + number);
            }
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            ServerData server = handler.getServerData();
            // Lowercases the address and turns each character outside a-z, 0-9, dot and dash into
            // an underscore, so "mc.Host:25565" becomes "mc.host_25565".
            String serverKey = server == null ? "singleplayer" : server.ip.toLowerCase().replaceAll("[^a-z0-9.-]", "_");
            String account = client.getUser().getProfileId().toString();
            // One file per server and account: config/rdvaults/<serverKey>_<profile id>.json.
            Path file = FabricLoader.getInstance().getConfigDir()
                    .resolve(MOD_ID).resolve(serverKey + "_" + account + ".json");
            STORE.load(file, handler.registryAccess());
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Once unloaded, openStorage and store updates do nothing until the next join.
            STORE.unload();
            pendingVault = -1;
        });

        ScreenEvents.AFTER_INIT.register(this::onScreenInit);
    }

    /**
     * The key hook goes on every container screen, but snapshots and buttons only go on chest
     * menus whose title parses to a vault number of 1 or more.
     */
    private void onScreenInit(Minecraft client, Screen screen, int width, int height) {
        if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) return;

        // Ignore the key while a text field has focus so typing is not interrupted.
        ScreenKeyboardEvents.afterKeyPress(screen).register((s, key) -> {
            if (!(s.getFocused() instanceof EditBox) && openStorageKey.matches(key)) openStorage(client);
        });

        if (!(containerScreen.getMenu() instanceof ChestMenu menu)) return;
        int number = parseVaultNumber(screen.getTitle());
        if (number < 1) return;

        // Snapshot periodically while open and once more when the screen closes.
        int[] ticks = {0};
        // A one-element array acts as a mutable counter that the lambda captures, and each screen
        // gets its own.
        ScreenEvents.afterTick(screen).register(s -> {
            if (++ticks[0] % SNAPSHOT_EVERY_TICKS == 0) snapshot(number, menu);
        });
        ScreenEvents.remove(screen).register(s -> snapshot(number, menu));

        addVaultButtons(screen, menu, number, width, height);
    }

    private void addVaultButtons(Screen screen, ChestMenu menu, int number, int width, int height) {
        // The chest GUI is 114 plus 18 per row tall, so a six-row chest is 222 tall, and the
        // buttons sit 22 above it.
        int guiHeight = 114 + menu.getRowCount() * 18;
        int left = (width - CHEST_WIDTH) / 2;
        // With a screen height of 250 and six rows, top = (250 - 222) / 2 - 22 = -8, so no buttons
        // are added.
        int top = (height - guiHeight) / 2 - 22;
        if (top < 2) return; // no room above the chest — keyboard/command still work

        Button prev = Button.builder(Component.literal("\u00e2\u2014\u20ac #" + (number - 1)),
                        b -> openVault(number - 1))
                .bounds(left, top, 40, 20).build();
        // Vault numbers start at 1; "next" has no upper bound.
        prev.active = number > 1;
        Button all = Button.builder(Component.literal("All Vaults"),
                        b -> openStorage(Minecraft.getInstance()))
                .bounds(left + 44, top, 88, 20).build();
        // Right-aligned, so its 40-wide bounds end at the chest's right edge.
        Button next = Button.builder(Component.literal("#" + (number + 1) + " \u00e2\u2013\u00b6"),
                        b -> openVault(number + 1))
                .bounds(left + CHEST_WIDTH - 40, top, 40, 20).build();
        Screens.getWidgets(screen).add(prev);
        Screens.getWidgets(screen).add(all);
        Screens.getWidgets(screen).add(next);
    }

    private static void snapshot(int number, ChestMenu menu) {
        if (menu.getStateId() == 0) return; // server never synced the contents
        // Only the chest's own rows*9 slots are taken; the player inventory slots that follow in
        // the menu are left out.
        int size = menu.getRowCount() * 9;
        List<ItemStack> items = new ArrayList<>(size);
        // Copies are stored so that later changes to the live slots do not alter the snapshot.
        for (int i = 0; i < size; i++) items.add(menu.slots.get(i).getItem().copy());
        STORE.update(number, items);
    }

    /** @return the vault number in a "Vault #N" title (stripped of color codes), or -1 */
    public static int parseVaultNumber(Component title) {
        String plain = ChatFormatting.stripFormatting(title.getString()).trim();
        Matcher m = VAULT_TITLE.matcher(plain);
        return m.matches() ? Integer.parseInt(m.group(1)) : -1;
    }

    public static void openStorage(Minecraft client) {
        // Does nothing before a join or after a failed file read, since the store is then
        // unloaded.
        if (client.player == null || !STORE.isLoaded()) return;
        closeOpenContainer(client);
        Compat.setScreen(client, new StorageScreen());
    }

    public static void openVault(int number) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.getConnection() == null || number < 1) return;
        if (pendingVault > 0) return; // previous click's delay not over yet
        // The container closes at once, while the command waits for the OPEN_DELAY_TICKS
        // countdown.
        closeOpenContainer(client);
        pendingVault = number;
        pendingTicks = OPEN_DELAY_TICKS;
    }

    private static void closeOpenContainer(Minecraft client) {
        // Closes only when some container other than the player's own inventory is open.
        if (client.player.containerMenu != client.player.inventoryMenu) client.player.closeContainer();
    }
}
