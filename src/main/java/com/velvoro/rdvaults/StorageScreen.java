/*
 * Draws a full-screen grid with one panel per vault number, from 1 up to the larger of 12 and the
 * highest stored vault, each showing that vault's saved items and age. init builds the search box
 * and calls layout, which picks the column count and a shrink factor. Drawing and hit-testing both
 * map through the same origin, scale and scroll. When the search text is not blank, a second pass
 * dims the slots that don't match. Clicking a panel closes this screen and passes the number to
 * RdVaultsClient.openVault.
 */
package com.velvoro.rdvaults;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

/** Grid view of every known vault, drawn from local data — no server chests involved. */
public class StorageScreen extends Screen {
    /**
     * Vault numbers without a snapshot still get a panel, so they can be clicked.
     */
    private static final int MIN_VAULTS = 12;
    private static final int CELL = 18, COLS = 9, ROWS = 6;
    private static final int PAD = 4, HEADER = 12, GAP = 6;
    /**
     * A panel is 9*18 + 8 = 170 wide and 12 + 6*18 + 8 = 128 tall in unscaled units.
     */
    private static final int PANEL_W = COLS * CELL + PAD * 2;
    private static final int PANEL_H = HEADER + ROWS * CELL + PAD * 2;
    /**
     * The grid starts below the search box, and hover and clicks above this y are ignored.
     */
    private static final int TOP = 32;

    private static final int BG = 0xD0101018;
    private static final int SLOT = 0xFF2A2A35;
    private static final int BORDER = 0xFF3A3A48;
    private static final int BORDER_HOVER = 0xFFFFFFFF;
    private static final int BORDER_MATCH = 0xFFFFD54F;
    private static final int DIM = 0xC0101018;

    /**
     * Static, so the last search carries over to the next StorageScreen; the search box responder
     * keeps it current.
     */
    private static String query = "";

    private EditBox search;
    private int vaultCount;
    private int gridCols;
    private float scale;
    private int originX;
    private int scroll, maxScroll;

    public StorageScreen() {
        super(Component.literal("Vault Storage"));
    }

    @Override
    protected void init() {
        search = new EditBox(font, width / 2 - 100, 8, 200, 18, Component.literal("Search"));
        search.setHint(Component.literal("Search all vaults\u00e2\u20ac\u00a6").withStyle(ChatFormatting.DARK_GRAY));
        search.setValue(query);
        search.setResponder(text -> query = text);
        addRenderableWidget(search);
        setInitialFocus(search);

        // With stored vaults 1 to 20 this is 20, and with none it is 12.
        vaultCount = Math.max(MIN_VAULTS, RdVaultsClient.STORE.highestKnown());
        layout();
    }

    private void layout() {
        int availW = width - 20, availH = height - TOP - 8;
        scale = 1f;
        while (true) {
            // Counts the columns that fit at this scale, clamped to 1..vaultCount; an availW of
            // 900 at scale 1 gives 906 / 176 = 5.
            gridCols = Math.max(1, Math.min(vaultCount, (int) ((availW + GAP * scale) / ((PANEL_W + GAP) * scale))));
            // Shrinks in steps of 0.05 until the grid fits or the scale reaches about 0.5; past
            // that point the grid scrolls instead.
            if (gridHeight() <= availH || scale <= 0.5f) break;
            scale -= 0.05f;
        }
        // Clamping scroll keeps it in range after a resize.
        maxScroll = Math.max(0, gridHeight() - availH);
        scroll = Math.min(scroll, maxScroll);
        originX = (width - (int) ((gridCols * (PANEL_W + GAP) - GAP) * scale)) / 2;
    }

    private int gridHeight() {
        // Ceiling division: 12 vaults in 5 columns need 3 rows.
        int gridRows = (vaultCount + gridCols - 1) / gridCols;
        return (int) ((gridRows * (PANEL_H + GAP) - GAP) * scale);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);

        String q = query.toLowerCase(Locale.ROOT).trim();
        boolean inGrid = mouseY >= TOP;
        // Converts the mouse position into unscaled grid units, the same space that panelX, panelY
        // and vaultAt use.
        float localX = (mouseX - originX) / scale;
        float localY = (mouseY - TOP + scroll) / scale;
        int hoveredVault = inGrid ? vaultAt(localX, localY) : -1;
        ItemStack hoveredStack = ItemStack.EMPTY;

        // Keeps scrolled panels from drawing over the search box.
        g.enableScissor(0, TOP, width, height);
        g.pose().pushMatrix();
        g.pose().translate(originX, TOP - scroll);
        g.pose().scale(scale, scale);

        // Pass 1 — backgrounds and contents (non-matching slots are dimmed below)
        for (int n = 1; n <= vaultCount; n++) {
            int px = panelX(n), py = panelY(n);
            VaultStore.Vault vault = RdVaultsClient.STORE.get(n);
            // A panel is highlighted only when the query is not blank and at least one saved stack
            // matches.
            boolean hasMatch = !q.isEmpty() && vault != null && vault.items().stream().anyMatch(s -> matches(s, q));

            g.fill(px, py, px + PANEL_W, py + PANEL_H, BG);
            g.outline(px, py, PANEL_W, PANEL_H, n == hoveredVault ? BORDER_HOVER : hasMatch ? BORDER_MATCH : BORDER);
            g.text(font, "Vault #" + n, px + PAD, py + PAD, hasMatch ? BORDER_MATCH : 0xFFFFFFFF);

            // A vault without a snapshot gets placeholder text and no slots.
            if (vault == null) {
                String age = "not saved";
                g.text(font, age, px + PANEL_W - PAD - font.width(age), py + PAD, 0xFF777777);
                g.centeredText(font, "Open it once to save it", px + PANEL_W / 2, py + PANEL_H / 2 - 4, 0xFF999999);
                g.centeredText(font, "(click)", px + PANEL_W / 2, py + PANEL_H / 2 + 8, 0xFF777777);
                continue;
            }
            String age = formatAge(vault.updatedAt());
            g.text(font, age, px + PANEL_W - PAD - font.width(age), py + PAD, 0xFF888888);

            List<ItemStack> items = vault.items();
            for (int i = 0; i < items.size(); i++) {
                // Nine slots per row in saved order, so i = 9 lands at column 0, row 1.
                int sx = px + PAD + (i % COLS) * CELL;
                int sy = py + HEADER + PAD + (i / COLS) * CELL;
                g.fill(sx, sy, sx + CELL - 2, sy + CELL - 2, SLOT);
                ItemStack stack = items.get(i);
                if (stack.isEmpty()) continue;
                g.item(stack, sx, sy);
                g.itemDecorations(font, stack, sx, sy);
                // The hover test uses the full 18-unit cell, which is larger than the filled
                // 16-unit slot.
                if (inGrid && localX >= sx && localX < sx + CELL && localY >= sy && localY < sy + CELL) hoveredStack = stack;
            }
        }

        // Pass 2 — dim non-matching slots, one stratum up so it covers the items
        if (!q.isEmpty()) {
            g.nextStratum();
            for (int n = 1; n <= vaultCount; n++) {
                VaultStore.Vault vault = RdVaultsClient.STORE.get(n);
                if (vault == null) continue;
                int px = panelX(n), py = panelY(n);
                List<ItemStack> items = vault.items();
                for (int i = 0; i < items.size(); i++) {
                    // matches returns false for empty stacks, so empty slots are dimmed during any
                    // search.
                    if (matches(items.get(i), q)) continue;
                    int sx = px + PAD + (i % COLS) * CELL;
                    int sy = py + HEADER + PAD + (i / COLS) * CELL;
                    g.fill(sx, sy, sx + CELL - 2, sy + CELL - 2, DIM);
                }
            }
        }

        g.pose().popMatrix();
        g.disableScissor();

        // An item tooltip takes priority over the panel's click hint.
        if (!hoveredStack.isEmpty()) g.setTooltipForNextFrame(font, hoveredStack, mouseX, mouseY);
        else if (hoveredVault > 0) g.setTooltipForNextFrame(font, Component.literal("Click to open /pv " + hoveredVault), mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The search box handles the click first.
        if (super.mouseClicked(event, doubleClick)) return true;
        if (event.button() != 0 || event.y() < TOP) return false;
        int n = vaultAt((float) ((event.x() - originX) / scale), (float) ((event.y() - TOP + scroll) / scale));
        if (n < 1) return false;
        // This screen closes first, then openVault closes any container and queues the command.
        Compat.setScreen(minecraft, null);
        RdVaultsClient.openVault(n);
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each notch moves 24 pixels, clamped to 0..maxScroll; a positive scrollY lowers the
        // offset.
        scroll = (int) Math.max(0, Math.min(maxScroll, scroll - scrollY * 24));
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private int panelX(int n) {
        return ((n - 1) % gridCols) * (PANEL_W + GAP);
    }

    private int panelY(int n) {
        return ((n - 1) / gridCols) * (PANEL_H + GAP);
    }

    /**
     * With 5 columns, x = 180 is column 1 at offset 4, which is inside a panel; gaps, columns past
     * gridCols and slots after the last vault return -1.
     */
    private int vaultAt(float x, float y) {
        if (x < 0 || y < 0) return -1;
        int col = (int) (x / (PANEL_W + GAP));
        int row = (int) (y / (PANEL_H + GAP));
        if (col >= gridCols || x - col * (PANEL_W + GAP) >= PANEL_W || y - row * (PANEL_H + GAP) >= PANEL_H) return -1;
        int n = row * gridCols + col + 1;
        return n <= vaultCount ? n : -1;
    }

    /**
     * Case-insensitive substring test on the display name, then on each lore line; q must already
     * be lowercase.
     */
    private static boolean matches(ItemStack stack, String q) {
        if (stack.isEmpty()) return false;
        if (stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(q)) return true;
        ItemLore lore = stack.get(DataComponents.LORE);
        if (lore == null) return false;
        for (Component line : lore.lines())
            if (line.getString().toLowerCase(Locale.ROOT).contains(q)) return true;
        return false;
    }

    private static String formatAge(long savedAt) {
        // Counts whole minutes, so 90 minutes prints "1h ago" and 3000 prints "2d ago".
        long minutes = (System.currentTimeMillis() - savedAt) / 60000;
        if (minutes < 1) return "just now";
        if (minutes < 60) return minutes + "m ago";
        if (minutes < 60 * 24) return minutes / 60 + "h ago";
        return minutes / (60 * 24) + "d ago";
    }
}
