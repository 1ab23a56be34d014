package com.example.autosow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Surefire runs in target/, so the game's config/ is target/config/. */
class AutoSowModTest {
    private static final Gson GSON = new Gson();
    private static final Path CONFIG = Path.of("config", "autosow.json");
    private static final class_2680 MATURE_WHEAT = class_2246.field_10293.withAge(7);
    private static final class_2302 RICE = new class_2302();
    private static final class_1792 RICE_SEEDS = new class_1792();
    private static MinecraftServer server;
    private static AutoSowMod mod;
    private static String configAtStart;
    private static int nextX;
    private final class_3218 world = new class_3218();

    /** The game's start, once for all tests: a modded crop is registered and no config file exists. */
    @BeforeAll
    static void startGame() throws IOException {
        class_7923.field_41175.register("examplemod", "rice", RICE);
        class_7923.field_41178.register("examplemod", "rice_seeds", RICE_SEEDS);
        Files.deleteIfExists(CONFIG);
        server = new MinecraftServer();
        configAtStart = Files.readString(CONFIG);
        mod = (AutoSowMod) FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).get(0);
    }

    @BeforeEach
    void defaults() throws IOException {
        Files.deleteIfExists(CONFIG);
        mod.reloadConfig();
    }

    private static ModConfig load(String json) throws IOException {
        Files.writeString(CONFIG, json);
        mod.reloadConfig();
        return mod.getConfig();
    }

    /** A fresh position each call, so no test meets another's guard. */
    private static class_2338 plant(class_3218 in, class_2680 state) {
        class_2338 pos = new class_2338(nextX++, 64, 0);
        in.method_8501(pos, state);
        return pos;
    }

    private static class_1657 player(boolean creative, int slot, class_1792 item) {
        class_1657 player = new class_1657("Steve", creative);
        player.inventory.main[slot] = new class_1799(item, 5);
        return player;
    }

    @Test
    void startWritesDefaultsAndMapsAModdedCropToItsSeeds() {
        assertEquals(GSON.toJsonTree(new ModConfig()), GSON.fromJson(configAtStart, JsonElement.class));
        class_1657 player = player(false, 3, RICE_SEEDS);
        class_2338 pos = plant(world, RICE.withAge(7));
        assertFalse(world.breakBlock(player, pos));
        assertEquals(RICE.method_9564(), world.blocks.get(pos));
        assertEquals(4, player.inventory.main[3].count);
    }
}
