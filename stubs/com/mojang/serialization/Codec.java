// Stands in for DataFixerUpper's Codec; the stand-in's only format is JSON.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

import com.google.gson.JsonElement;

// The decoder throws where the JSON holds no valid value.
public record Codec<A>(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
    @SuppressWarnings("unchecked")
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return new DataResult<>(Optional.of((T) encoder.apply(input)));
    }

    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return new DataResult<>(Optional.of(decoder.apply((JsonElement) input)));
        } catch (RuntimeException e) {
            return new DataResult<>(Optional.empty());
        }
    }
}
