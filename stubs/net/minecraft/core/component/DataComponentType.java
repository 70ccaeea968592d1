// Stands in for Minecraft's DataComponentType.
package net.minecraft.core.component;

import java.util.function.Function;

import com.google.gson.JsonElement;

public record DataComponentType<T>(String id, Function<JsonElement, T> parser) { }
