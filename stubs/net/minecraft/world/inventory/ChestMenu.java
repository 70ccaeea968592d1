// Stands in for Minecraft's ChestMenu.
package net.minecraft.world.inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    public ChestMenu(int rows) {
        this.rows = rows;
        for (int i = 0; i < rows * 9 + 36; i++) slots.add(new Slot());
    }

    public int getRowCount() {
        return rows;
    }
}
