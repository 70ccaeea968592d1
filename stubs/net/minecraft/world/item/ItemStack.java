// Stands in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(new JsonObject());
    private static final Pattern ID = Pattern.compile("[a-z0-9_.-]+:[a-z0-9_./-]+");
    // The empty stack is {}; an id that is not namespace:path, or a count below 1, fails.
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>(stack -> stack.json, json -> {
        JsonObject object = json.getAsJsonObject().deepCopy();
        if (object.size() == 0) return EMPTY;
        if (!object.has("count")) object.addProperty("count", 1);
        if (!ID.matcher(object.get("id").getAsString()).matches() || object.get("count").getAsInt() < 1) {
            throw new IllegalArgumentException(json.toString());
        }
        return new ItemStack(object);
    });
    private static final Pattern WORD_START = Pattern.compile("\\b[a-z]");

    // {"id":…,"count":…,"components":{…}}, kept as it was read.
    private final JsonObject json;

    private ItemStack(JsonObject json) {
        this.json = json;
    }

    public ItemStack copy() {
        return new ItemStack(json.deepCopy());
    }

    /**
     * Only {} is empty here, whereas Minecraft also treats an air stack as empty.
     */
    public boolean isEmpty() {
        return json.size() == 0;
    }

    /**
     * EMPTY has no count, so this throws, unlike Minecraft, which gives 0.
     */
    public int getCount() {
        return json.get("count").getAsInt();
    }

    // The custom name, else the item's path in words: diamond_sword reads Diamond Sword.
    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        String path = json.get("id").getAsString().replaceAll(".*:", "").replace('_', ' ');
        return name != null ? name : Component.literal(WORD_START.matcher(path).replaceAll(m -> m.group().toUpperCase()));
    }

    public <T> T get(DataComponentType<T> type) {
        JsonElement value = json.has("components") ? json.getAsJsonObject("components").get(type.id()) : null;
        return value == null ? null : type.parser().apply(value);
    }
}
