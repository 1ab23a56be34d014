/*
 * Exercises the auto-replant mod through the game classes on the classpath. One server start loads
 * the mod's main entrypoint. Each test then plants a crop, has a player break it through the
 * server world, and checks the block left behind, what was broken and the inventory counts. A
 * breakBlock result of false means the mod cancelled the vanilla break; true means the vanilla
 * break went ahead. The mod and its config object are static and shared by every test, so settings
 * are either set directly on mod.getConfig() or loaded from a JSON file, and the per-test reset
 * deletes that file and reloads.
 */
package com.example.autosow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Surefire runs in target/, so the game's config/ is target/config/. */
class AutoSowModTest {
    /**
     * Configs are compared through their Gson trees or strings, so equality rests on the
     * serialized fields alone.
     */
    private static final Gson GSON = new Gson();
    /**
     * Relative, so it resolves against the working directory, the same config folder that
     * FabricLoader.getConfigDir creates.
     */
    private static final Path CONFIG = Path.of("config", "autosow.json");
    /**
     * Age 7 is the top age, so method_9825 counts this state as mature.
     */
    private static final class_2680 MATURE_WHEAT = class_2246.field_10293.withAge(class_2302.MAX_AGE);
    /**
     * Absent from the registries until startGame registers them under examplemod, which makes rice
     * the one modded crop in the run.
     */
    private static final class_2302 RICE = new class_2302();
    private static final class_1792 RICE_SEEDS = new class_1792();
    private static MinecraftServer server;
    private static AutoSowMod mod;
    /**
     * The file exactly as the mod wrote it at startup, read before any test's reset deletes it.
     */
    private static String configAtStart;
    /**
     * Never reset, so every plant call in the whole run gets a new x.
     */
    private static int nextX;
    /**
     * JUnit makes a new instance for each test method, so the blocks, broken and sounds lists
     * start empty every time.
     */
    private final class_3218 world = new class_3218();

    /** The game's start, once for all tests: a modded crop is registered and no config file exists. */
    @BeforeAll
    static void startGame() throws IOException {
        // Registered before the server is created, because the server constructor runs the mod's
        // initialization, and the modded-crop test expects rice to be mapped from that start.
        class_7923.field_41175.register("examplemod", "rice", RICE);
        class_7923.field_41178.register("examplemod", "rice_seeds", RICE_SEEDS);
        // With no file present, configAtStart can only hold what the mod writes by itself;
        // readString throws if nothing was written.
        Files.deleteIfExists(CONFIG);
        // Fills the registries and calls onInitialize on each main entrypoint; create only one
        // server per run.
        server = new MinecraftServer();
        configAtStart = Files.readString(CONFIG);
        // The loader caches each entrypoint per key, so this is the same instance the server
        // initialized.
        mod = (AutoSowMod) FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).get(0);
    }

    @BeforeEach
    void defaults() throws IOException {
        // Undoes any setting that an earlier test changed directly or loaded from JSON.
        Files.deleteIfExists(CONFIG);
        mod.reloadConfig();
    }

    /**
     * Writes the text verbatim, even if it is malformed, and returns whatever config object the
     * mod holds after reloading.
     */
    private static ModConfig load(String json) throws IOException {
        Files.writeString(CONFIG, json);
        mod.reloadConfig();
        return mod.getConfig();
    }

    /** A fresh position each call, so no test meets another's guard. */
    private static class_2338 plant(class_3218 in, class_2680 state) {
        // Only x varies; y stays 64 and z stays 0.
        class_2338 pos = new class_2338(nextX++, 64, 0);
        in.method_8501(pos, state);
        return pos;
    }

    /**
     * The given slot gets 5 of the item. Every other slot and the off hand stay empty, and
     * selectedSlot stays 0.
     */
    private static class_1657 player(boolean creative, int slot, class_1792 item) {
        class_1657 player = new class_1657("Steve", creative);
        player.inventory.main[slot] = new class_1799(item, 5);
        return player;
    }

    @Test
    void startWritesDefaultsAndMapsAModdedCropToItsSeeds() {
        // The file written at start must match a new ModConfig field by field.
        assertEquals(GSON.toJsonTree(new ModConfig()), GSON.fromJson(configAtStart, JsonElement.class));
        class_1657 player = player(false, 3, RICE_SEEDS);
        class_2338 pos = plant(world, RICE.withAge(class_2302.MAX_AGE));
        // Cancelled, with rice reset to age 0 (method_9564 gives age 0), and one seed taken from
        // slot 3: 5 becomes 4.
        assertFalse(world.breakBlock(player, pos));
        assertEquals(RICE.method_9564(), world.blocks.get(pos));
        assertEquals(4, player.inventory.main[3].count);
    }

    @Test
    void replantsMatureWheatFromTheHotbar() {
        class_1657 player = player(false, 4, class_1802.field_8317);
        class_2338 pos = plant(world, MATURE_WHEAT);
        assertFalse(world.breakBlock(player, pos));
        // The broken list fills only through method_8651 with drop set, and breakBlock skips that
        // call when the break is cancelled. So this entry shows that the mod broke the wheat
        // itself, with drops.
        assertEquals(List.of(MATURE_WHEAT), world.broken);
        assertEquals(class_2246.field_10293.method_9564(), world.blocks.get(pos));
        assertEquals(4, player.inventory.main[4].count);
    }

    @Test
    void guardRefusesASecondBreakUntilProtectionTicksPass() {
        // Run twice, once with a check interval of 1 and once with 5. Both times the guard must
        // lift after exactly protectionTicks ticks.
        for (int ticksBetweenChecks : new int[] {1, 5}) {
            mod.getConfig().ticksBetweenChecks = ticksBetweenChecks;
            class_1657 player = player(false, 0, class_1802.field_8317);
            class_2338 pos = plant(world, MATURE_WHEAT);
            world.breakBlock(player, pos);
            // An immediate second break is cancelled without taking a seed: the count stays at 4,
            // not 3.
            assertFalse(world.breakBlock(player, pos));
            assertEquals(4, player.inventory.main[0].count);
            for (int i = 0; i < mod.getConfig().protectionTicks; i++) {
                server.tick();
            }
            assertTrue(world.breakBlock(player, pos));
            assertNull(world.blocks.get(pos));
        }
    }

    @Test
    void leavesTheBreakToVanilla() {
        // Settings changed here stay changed for the rest of the method. The order matters:
        // enableAutoReplant is switched off last, so each earlier case fails for its own reason
        // alone.
        ModConfig config = mod.getConfig();
        // Age 3 is not mature.
        vanilla(world, player(false, 0, class_1802.field_8317), class_2246.field_10293.withAge(3));
        config.showReplantMessages = true;
        // Carrots cannot replant wheat, and with messages on, the player is told that no seeds
        // were found.
        class_1657 noSeeds = player(false, 0, class_1802.field_8179);
        vanilla(world, noSeeds, MATURE_WHEAT);
        assertTrue(noSeeds.messages.get(0).contains("No seeds found"));
        class_1657 wornTool = player(false, 1, class_1802.field_8317);
        // The selected slot 0 holds a tool with a max damage of 250 and 245 damage taken, leaving
        // 5 uses. The test expects that to fall below the default minimum durability.
        wornTool.inventory.main[0] = new class_1799(new class_1792(250), 1);
        wornTool.inventory.main[0].damage = 245;
        vanilla(world, wornTool, MATURE_WHEAT);
        config.autoReplantCarrots = false;
        vanilla(world, player(false, 0, class_1802.field_8179), class_2246.field_10609.withAge(class_2302.MAX_AGE));
        config.blacklistedDimensions = List.of("minecraft:the_nether");
        class_3218 nether = new class_3218();
        // Its key prints as minecraft:the_nether, which matches the blacklisted entry.
        nether.dimension = new class_5321(new class_2960("minecraft", "the_nether"));
        vanilla(nether, player(false, 0, class_1802.field_8317), MATURE_WHEAT);
        config.workInCreativeMode = false;
        vanilla(world, player(true, 0, class_1802.field_8317), MATURE_WHEAT);
        // A plain block, not a crop.
        vanilla(world, player(false, 0, class_1802.field_8317), new class_2248().method_9564());
        config.enableAutoReplant = false;
        vanilla(world, player(false, 0, class_1802.field_8317), MATURE_WHEAT);
    }

    private static void vanilla(class_3218 in, class_1657 player, class_2680 state) {
        class_2338 pos = plant(in, state);
        // Counts the 36 main slots only; the off hand is left out.
        int items = Arrays.stream(player.inventory.main).mapToInt(stack -> stack.count).sum();
        // The state names the failing case. For example, the immature wheat prints as
        // minecraft:wheat[age=3], and the unregistered plain block prints as null[age=0].
        assertTrue(in.breakBlock(player, pos), state.toString());
        assertNull(in.blocks.get(pos));
        assertEquals(items, Arrays.stream(player.inventory.main).mapToInt(stack -> stack.count).sum());
    }

    @Test
    void takesTheFirstSeedsInSearchOrder() {
        ModConfig config = mod.getConfig();
        class_1657 creative = player(true, 0, class_1802.field_8317);
        // Creative players replant without using seeds: the count stays at 5.
        assertFalse(world.breakBlock(creative, plant(world, MATURE_WHEAT)));
        assertEquals(5, creative.inventory.main[0].count);
        config.requireSeedsInInventory = false;
        class_1657 player = player(false, 0, class_1802.field_8179);
        // With the requirement off, a player holding only carrots still replants wheat.
        assertFalse(world.breakBlock(player, plant(world, MATURE_WHEAT)));

        config.requireSeedsInInventory = true;
        config.preferOffHand = true;
        player = player(false, 20, class_1802.field_8317);
        player.inventory.selectedSlot = 8;
        player.inventory.main[8] = new class_1799(class_1802.field_8317, 5);
        player.inventory.main[2] = new class_1799(class_1802.field_8317, 5);
        player.inventory.offHand = new class_1799(class_1802.field_8317, 5);
        // Wheat seeds sit in slots 20, 8 (the main hand), 2 and the off hand. Even with
        // preferOffHand on, the main hand is still used first: slot 8 drops to 4.
        world.breakBlock(player, plant(world, MATURE_WHEAT));
        assertEquals(4, player.inventory.main[8].count);
        config.preferMainHand = false;
        world.breakBlock(player, plant(world, MATURE_WHEAT));
        // Once preferMainHand is off, the off hand is used.
        assertEquals(4, player.inventory.offHand.count);
        config.preferOffHand = false;
        config.searchHotbarFirst = false;
        world.breakBlock(player, plant(world, MATURE_WHEAT));
        // With both preferences off and the hotbar not searched first, slot 2 is taken before
        // slots 8 and 20.
        assertEquals(4, player.inventory.main[2].count);
        player.inventory.main[2] = player.inventory.main[8] = class_1799.field_8037;
        // After slots 2 and 8 are emptied, slot 20 is taken and the off hand stays at 4.
        world.breakBlock(player, plant(world, MATURE_WHEAT));
        assertEquals(List.of(4, 4), List.of(player.inventory.main[20].count, player.inventory.offHand.count));
    }

    @Test
    void loadClampsOutOfRangeValuesAndSaveWritesWhatLoadReads() throws IOException {
        // Expected clamping: 5000 becomes 1200, 0 becomes 1, -3 becomes 0, and a null list becomes
        // an empty one.
        ModConfig config = load("{\"protectionTicks\": 5000, \"ticksBetweenChecks\": 0, \"minimumToolDurability\": -3, \"blacklistedDimensions\": null}");
        assertEquals(List.of(1200, 1, 0), List.of(config.protectionTicks, config.ticksBetweenChecks, config.minimumToolDurability));
        assertEquals(List.of(), config.blacklistedDimensions);
        // Set to true so that a non-default value must survive the save and reload.
        config.playReplantSound = true;
        config.save();
        mod.reloadConfig();
        assertEquals(GSON.toJson(config), GSON.toJson(mod.getConfig()));
    }

    @Test
    void reloadAppliesTheChangedFile() throws IOException {
        load("{\"autoReplantWheat\": false}");
        class_1657 player = player(false, 0, class_1802.field_8317);
        // With wheat off, the break goes to vanilla and the seeds stay at 5.
        assertTrue(world.breakBlock(player, plant(world, MATURE_WHEAT)));
        assertEquals(5, player.inventory.main[0].count);
    }

    @Test
    void resetToDefaultsRestoresEveryField() throws IOException {
        JsonObject changed = GSON.toJsonTree(new ModConfig()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : changed.entrySet()) {
            // Array fields become the marker string "x", which is neither boolean nor number and
            // so falls to the list branch. Each boolean is negated, each number n becomes n + 1,
            // and each list becomes ["minecraft:the_end"].
            JsonPrimitive value = field.getValue().isJsonArray() ? new JsonPrimitive("x") : field.getValue().getAsJsonPrimitive();
            field.setValue(value.isBoolean() ? new JsonPrimitive(!value.getAsBoolean())
                : value.isNumber() ? new JsonPrimitive(value.getAsInt() + 1) : GSON.toJsonTree(List.of("minecraft:the_end")));
        }
        ModConfig config = load(changed.toString());
        // Every changed value must load unchanged, which assumes that default + 1 stays inside
        // each clamp range.
        assertEquals(changed, GSON.toJsonTree(config));
        config.resetToDefaults();
        assertEquals(GSON.toJson(new ModConfig()), GSON.toJson(config));
    }

    @Test
    void emptyOrMalformedFileKeepsTheDefaultsAndStaysAsWritten() throws IOException {
        // An empty file, and one missing the comma between its two fields.
        for (String json : new String[] {"", "{\"protectionTicks\": 40 \"playReplantSound\": true}"}) {
            assertEquals(GSON.toJson(new ModConfig()), GSON.toJson(load(json)));
            // The mod must not overwrite a bad file with defaults.
            assertEquals(json, Files.readString(CONFIG));
        }
    }

    @Test
    void eachCropFollowsItsOwnToggle() throws IOException {
        String[] crops = {"Wheat", "Carrots", "Potatoes", "Beetroots", "ModdedCrops"};
        for (String off : crops) {
            ModConfig config = load("{\"autoReplant" + off + "\": false}");
            for (String crop : crops) {
                // Keys are lowercase block paths, and modded crops are checked through rice. For
                // example, with off set to Carrots, only carrots comes back false.
                assertEquals(!crop.equals(off), config.isCropEnabled(crop.equals("ModdedCrops") ? "rice" : crop.toLowerCase()), crop);
            }
        }
    }
}
