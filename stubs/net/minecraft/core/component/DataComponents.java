// Stands in for Minecraft's DataComponents.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.ItemLore;

public final class DataComponents {
    /**
     * Only plain strings parse here, whereas Minecraft also accepts text-component objects.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name",
            json -> Component.literal(json.getAsString()));
    public static final DataComponentType<ItemLore> LORE = new DataComponentType<>("minecraft:lore",
            json -> new ItemLore(json.getAsJsonArray().asList().stream().map(line -> Component.literal(line.getAsString())).toList()));

    private DataComponents() { }
}
