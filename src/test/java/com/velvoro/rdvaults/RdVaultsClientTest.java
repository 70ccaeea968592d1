/*
 * Drives the mod end to end by feeding text commands to Main, then checks what they print and what
 * the mod's store holds. start runs once before all tests, pointing the game at a temporary folder
 * and loading the mod, so every test shares the key mappings, the store and the Minecraft
 * instance. Most tests end any leftover session and join a server name of their own, which keeps
 * each one's vault file under config/rdvaults apart. save writes such a file for the current
 * account before a join reads it. The last test builds its own VaultStore to check missing and
 * unwritable files.
 */
package com.velvoro.rdvaults;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job, each on a server of its own, through the stand-in client; then the rules the jobs rest on. */
class RdVaultsClientTest {
    /**
     * DIAMONDS is a whole slot command that puts five diamonds in slot 0, while DIRT is only item
     * JSON, so callers prefix it with their own slot number.
     */
    static final String DIAMONDS = "slot 0 {\"id\":\"minecraft:diamond\",\"count\":5}", DIRT = "{\"id\":\"minecraft:dirt\"}";
    /**
     * The store the client itself uses, shared across all tests, so its state is whatever the last
     * join or disconnect left.
     */
    static final VaultStore STORE = RdVaultsClient.STORE;
    /**
     * Static because start, which runs once for the class, points the game at this folder.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        // Loads every client entrypoint listed in a fabric.mod.json, so the mod has registered its
        // key and handlers before any test runs.
        Main.start(new String[] {"--gameDir", dir.toString()});
    }

    /**
     * System.out is swapped for a buffer while the commands run and restored after, so the result
     * is all they printed; Main.run turns a failing command into a printed line, so one failure
     * does not stop the rest.
     */
    static String run(String... commands) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        for (String command : commands) Main.run(command);
        System.setOut(out);
        return buffer.toString(StandardCharsets.UTF_8);
    }

    static Path save(String server, String vaults) throws IOException {
        // The name is the server key, an underscore and the account's profile id, e.g. joining
        // Play.Example.net:25565 reads play.example.net_25565_<id>.json.
        Path file = dir.resolve("config/rdvaults/" + server + "_" + Minecraft.getInstance().getUser().getProfileId() + ".json");
        Files.createDirectories(file.getParent());
        return Files.writeString(file, "{\"vaults\":{" + vaults + "}}");
    }

    static List<AbstractWidget> widgets() {
        // The open screen's widget list, the same one it draws and clicks, so adding to it adds a
        // live widget.
        return Screens.getWidgets(Minecraft.getInstance().gui.screen);
    }

    @Test
    void startRegistersTheKeyAndHandlers() {
        KeyMapping key = KeyMapping.ALL.get(0);
        // The first registered mapping's name, default key code and category id, checked together
        // as one string.
        assertEquals("key.rdvaults.open_storage 80 rdvaults:main", key.name + " " + key.key + " " + key.category.id());
        // Starting with disconnect ends any session an earlier test left; with none, Main prints
        // why it cannot run and carries on.
        run("disconnect", "join start");
        assertTrue(STORE.isLoaded());
    }

    @Test
    void joinLoadsTheServerAndAccountFileAndDisconnectUnloads() throws Exception {
        save("play.example.net_25565", "\"5\":{\"updatedAt\":0,\"items\":[]}");
        save("singleplayer", "\"6\":{\"updatedAt\":0,\"items\":[]}");
        // A mixed-case address with a port finds the lower-cased file with the colon turned into
        // an underscore.
        run("disconnect", "join Play.Example.net:25565");
        assertEquals(5, STORE.highestKnown());
        // A join with no address reads the singleplayer file.
        run("disconnect", "join");
        assertEquals(6, STORE.highestKnown());
        // The next button asks for /pv 3; leaving drops it.
        assertFalse(run("open 3 Vault #2", "click 281 24", "disconnect", "join", "tick 5").contains("sent"));
        run("disconnect");
        assertFalse(STORE.isLoaded());
    }

    @Test
    void snapshotsSaveTheChestRowsOfAVault() throws Exception {
        Path file = save("snapshots", "");
        // The title's formatting code and trailing space still leave it vault 3, and a chest that
        // stays empty records nothing.
        run("disconnect", "join snapshots", "open 1 \u00a76Vault #3 ", "tick 5");
        assertEquals(null, STORE.get(3)); // not synced yet
        // Slot 9 lies past the one-row chest's nine slots, and the dirt in slot 1 arrives after
        // the last tick, so the vault holds nine items with slot 1 empty until close takes a new
        // snapshot.
        run(DIAMONDS, "slot 9 " + DIRT, "tick 5", "slot 1 " + DIRT);
        assertEquals(9, STORE.get(3).items().size());
        assertTrue(STORE.get(3).items().get(1).isEmpty());
        run("close");
        assertFalse(STORE.get(3).items().get(1).isEmpty());

        // A second visit with the same two items must neither change updatedAt nor write the
        // deleted file back, and a plain Chest, Vault #0 and a non-chest screen titled Vault #4
        // must add no vault, so highestKnown stays 3.
        long savedAt = STORE.get(3).updatedAt();
        Files.delete(file);
        run("open 1 Vault #3", DIAMONDS, "slot 1 " + DIRT, "tick 5", "close",
                "open 1 Chest", DIAMONDS, "tick 5", "open 1 Vault #0", DIAMONDS, "tick 5", "close");
        Minecraft mc = Minecraft.getInstance();
        Compat.setScreen(mc, new AbstractContainerScreen<>(mc.player.inventoryMenu, Component.literal("Vault #4")) { });
        run("tick 5", "close");
        assertTrue(savedAt == STORE.get(3).updatedAt() && STORE.highestKnown() == 3 && !Files.exists(file));
    }

    @Test
    void vaultButtonsSitAboveAnOpenVault() {
        // Vault #1 has no vault before it, so the first button is inactive; a six-row chest titled
        // as a vault gets no buttons at all.
        String out = run("disconnect", "join buttons", "open 3 Vault #1", "render");
        assertTrue(!widgets().get(0).active && widgets().get(2).active && out.contains("All Vaults"));
        run("open 6 Vault #2");
        assertTrue(widgets().isEmpty());
    }

    @Test
    void prevOrNextSendsPvOnceAfterClosingTheChest() {
        // 281,24 is the next button on Vault #2; the chest closes and two ticks pass with nothing
        // sent.
        assertTrue(run("disconnect", "join pv", "open 3 Vault #2", "click 281 24", "tick 2").endsWith("screen: none\n"));
        // The first click's command leaves later and only once: everything from the first sent
        // line onward is just /pv 3.
        String out = run("open 3 Vault #2", "click 140 24", "tick 5");
        assertEquals("sent: /pv 3", out.substring(out.indexOf("sent")).trim());
    }

    @Test
    void storageOpensByKeyAndButtonButNotWhileTyping() {
        run("disconnect");
        // Before any join the key opens nothing and prints nothing.
        assertEquals("", run("key 80", "tick"));
        assertTrue(run("join open", "key 80", "tick").endsWith("screen: Vault Storage\n"));
        // Over an open vault the key acts at once, closing the chest and opening storage without a
        // tick; 200,20 hits the button that opens storage.
        assertTrue(run("open 1 Vault #1", "key 80").endsWith("screen: none\nscreen: Vault Storage\n"));
        assertTrue(run("open 3 Vault #1", "click 200 20").endsWith("screen: Vault Storage\n"));
        run("open 3 Vault #1");
        // Clicking this box at 1,1 focuses it, and with a focused text box the key must open
        // nothing.
        widgets().add(new EditBox(Minecraft.getInstance().font, 0, 0, 50, 10, Component.literal("")));
        assertFalse(run("click 1 1", "key 80", "tick").contains("Vault Storage"));
    }

    @Test
    void storageShowsEveryVault() {
        // With vault 2 synced just now and vault 1 never seen, storage still lists vaults up to
        // #12, and the pointer at 131,42 over the diamond slot at 129,40 gives its tooltip last.
        String out = run("disconnect", "join all", "open 3 Vault #2", DIAMONDS, "tick 5", "click 200 20", "render 131 42");
        assertTrue(out.contains("Vault #1\ntext 95,34 #FF777777 not saved") && out.contains("#FF888888 just now\n"));
        assertTrue(out.contains("item 129,40 Diamond\ncount 129,40 5\n") && out.endsWith("tooltip 131,42 Diamond\n"));
        assertTrue(out.contains("Vault #12") && !out.contains("Vault #13"));
        // 60,60 lies on vault 1's panel, whose tooltip names the command a click would send.
        assertTrue(run("render 60 60").endsWith("tooltip 60,60 Click to open /pv 1\n"));
    }

    @Test
    void searchMatchesNamesAndLoreAndIsKept() {
        run("disconnect", "join search", "open 3 Vault #2", "slot 0 {\"id\":\"minecraft:stick\"}",
                "slot 1 {\"id\":\"minecraft:dirt\",\"components\":{\"minecraft:lore\":[\"Ancient relic\"]}}", "slot 2 " + DIRT,
                "tick 5", "click 200 20", "type IC");
        // IC matches Stick by name and the lore Ancient relic regardless of case, so only the
        // third slot, plain dirt at 147,40, is dimmed and vault 2's title takes the highlight
        // colour; the second render shows the query survives closing and reopening storage.
        for (String out : List.of(run("render"), run("close", "key 80", "tick", "render"))) {
            assertTrue(out.contains(" IC\n") && out.contains("#FFFFD54F Vault #2") && out.contains("#FFFFFFFF Vault #1"));
            assertTrue(out.contains("fill 147,40 #C0101018") && !out.contains("fill 138,40 #C0101018") && !out.contains("fill 129,40 #C0"));
        }
    }

    @Test
    void clickOnAPanelClosesAndSendsPv() {
        // 167,60 lands on vault 2's panel: storage closes first, then /pv 2 goes out within three
        // ticks.
        assertTrue(run("disconnect", "join click", "key 80", "tick", "click 167 60", "tick 3").endsWith("screen: none\nsent: /pv 2\n"));
    }

    @Test
    void rejoinReadsTheVaultsBack() throws Exception {
        // Ninety minutes back, which shows as 1h ago, not 2h.
        long old = System.currentTimeMillis() - 90 * 60000;
        // The second id has no namespace; the render shows its slot at 138,40 with no item drawn
        // in it.
        save("reload", "\"2\":{\"updatedAt\":" + old + ",\"items\":[{\"id\":\"minecraft:stick\"},{\"id\":\"stick\"}]}");
        String out = run("disconnect", "join reload", "key 80", "tick", "render");
        assertTrue(out.contains("1h ago\nfill 129,40 #FF2A2A35\nitem 129,40 Stick\nfill 138,40 #FF2A2A35\nfill 215"));
        // A broken entry leaves the store unloaded, so a snapshot cannot erase the vaults after it.
        Path file = save("reload", "\"1\":{\"items\":[]},\"2\":{\"updatedAt\":0,\"items\":[]}");
        run("disconnect", "join reload", "open 3 Vault #3", DIAMONDS, "tick 5");
        assertTrue(!STORE.isLoaded() && Files.readString(file).contains("\"2\""));
    }

    @Test
    void storageKeepsHalfScaleAndClampsScroll() throws Exception {
        // One vault numbered 40 makes forty panels, more than fit; scroll 1 at the top stays
        // clamped there.
        save("layout", "\"40\":{\"updatedAt\":0,\"items\":[]}");
        // More vaults than fit: at 427 by 240 the panels shrink to half size, 88 apart, and no further; the rest scrolls.
        String top = run("disconnect", "join layout", "key 80", "tick", "scroll 1", "render");
        assertTrue(top.contains("outline 127,32 #") && top.contains("Vault #8") && !top.contains("Vault #37"));
        // scroll -100 overshoots and is clamped to the bottom, so one step more moves nothing; 39
        // and 127 are one 88-pixel step apart.
        String bottom = run("scroll -100", "scroll -1", "render");
        assertTrue(bottom.contains("outline 39,169 #") && bottom.contains("Vault #40") && !bottom.contains("Vault #1\n"));
    }

    @Test
    void storeErrorPaths() throws Exception {
        VaultStore store = new VaultStore();
        store.update(1, List.of(ItemStack.EMPTY)); // dropped: no file yet
        // A missing file counts as no vaults yet and leaves the store loaded.
        store.load(dir.resolve("new.json"), null);
        assertTrue(store.isLoaded() && store.get(1) == null);
        // A file cannot be saved in a file; the vault stays in memory.
        store.load(Files.writeString(dir.resolve("file"), "").resolve("vaults.json"), null);
        store.update(2, List.of(ItemStack.EMPTY));
        assertEquals(2, store.highestKnown());
    }
}
