package com.velvoro.rdvaults;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;

/**
 * Per-server, per-account snapshot of every known vault so {@link StorageScreen}
 * has something to draw when no container is open. Contents are kept in their
 * {@code OPTIONAL_CODEC} JSON form, so unchanged vaults are not rewritten and
 * stacks that fail to parse load as empty.
 */
public final class VaultStore {
    /**
     * json keeps the encoded form, so update can detect changes and save can write it back
     * unchanged.
     */
    public record Vault(List<ItemStack> items, JsonArray json, long updatedAt) { }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Map<Integer, Vault> vaults = new TreeMap<>();
    private Path file;
    private RegistryOps<JsonElement> ops;

    /**
     * Replaces all state. A missing file leaves the store empty but loaded, so the first update
     * creates the file; an unreadable one leaves it unloaded.
     */
    public void load(Path file, RegistryAccess registries) {
        this.file = file;
        this.ops = RegistryOps.create(JsonOps.INSTANCE, registries);
        vaults.clear();
        if (!Files.exists(file)) return;
        try {
            JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject saved = root.getAsJsonObject("vaults");
            for (String key : saved.keySet()) {
                JsonObject entry = saved.getAsJsonObject(key);
                JsonArray json = entry.getAsJsonArray("items");
                List<ItemStack> items = new ArrayList<>(json.size());
                for (JsonElement el : json)
                    items.add(ItemStack.OPTIONAL_CODEC.parse(ops, el).result().orElse(ItemStack.EMPTY));
                vaults.put(Integer.parseInt(key), new Vault(items, json, entry.get("updatedAt").getAsLong()));
            }
        } catch (Exception e) {
            RdVaultsClient.LOGGER.error("Could not read saved vaults from {}", file, e);
            // Left unloaded, so no save overwrites the vaults that were not read.
            unload();
        }
    }

    public void unload() {
        vaults.clear();
        file = null;
        ops = null;
    }

    /**
     * True only between load on join and unload on disconnect.
     */
    public boolean isLoaded() {
        return file != null;
    }

    /** Stores {@code items} for vault {@code number}, writing to disk only when they actually changed. */
    public void update(int number, List<ItemStack> items) {
        // Snapshots taken while no server file is set are dropped.
        if (!isLoaded()) return;
        JsonArray json = new JsonArray();
        for (ItemStack stack : items)
            json.add(ItemStack.OPTIONAL_CODEC.encodeStart(ops, stack).result().orElseGet(JsonObject::new));
        Vault old = vaults.get(number);
        // Unchanged contents keep their old timestamp and skip the disk write.
        if (old != null && old.json().equals(json)) return;
        vaults.put(number, new Vault(items, json, System.currentTimeMillis()));
        save();
    }

    public Vault get(int number) {
        return vaults.get(number);
    }

    public int highestKnown() {
        // Returns 0 when no vault is saved yet.
        return vaults.isEmpty() ? 0 : Collections.max(vaults.keySet());
    }

    /**
     * Rewrites the whole file with every vault, in ascending number order from the TreeMap.
     */
    private void save() {
        JsonObject saved = new JsonObject();
        vaults.forEach((number, vault) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("updatedAt", vault.updatedAt());
            entry.add("items", vault.json());
            saved.add(String.valueOf(number), entry);
        });
        JsonObject root = new JsonObject();
        root.addProperty("version", 1);
        root.add("vaults", saved);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException e) {
            RdVaultsClient.LOGGER.error("Could not save vaults to {}", file, e);
        }
    }
}
