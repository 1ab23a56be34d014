/*
 * Holds the mod's settings as public fields that Gson reads from and writes to autosow.json in the
 * Fabric config directory. load builds the instance. validateAndFix clamps the numeric fields to
 * fixed ranges and replaces a null dimension list. save runs that clamp before writing, so a file
 * written by save holds in-range values. isCropEnabled and isDimensionAllowed are the lookups the
 * break callback uses.
 */
package com.example.autosow;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("autosow.json");
    
    // Core settings
    public int protectionTicks = 20;
    public boolean enableAutoReplant = true;
    public boolean requireSeedsInInventory = true;
    public boolean workInCreativeMode = true;
    public boolean preventAccidentalHarvest = true;
    
    // Crop-specific settings
    public boolean autoReplantWheat = true;
    public boolean autoReplantCarrots = true;
    public boolean autoReplantPotatoes = true;
    public boolean autoReplantBeetroots = true;
    public boolean autoReplantModdedCrops = true;
    
    // Hand preference settings
    public boolean preferMainHand = true;
    public boolean preferOffHand = false;
    public boolean searchHotbarFirst = true;
    public int maxSearchDistance = 0;
    
    // Safety settings
    public boolean onlyMatureCrops = true;
    public boolean showReplantMessages = false;
    public boolean playReplantSound = false;
    /**
     * Holds full dimension identifiers in the form the break callback builds from the world's key;
     * matching is exact string equality.
     */
    public List<String> blacklistedDimensions = Arrays.asList();
    public int minimumToolDurability = 10; // Stop auto-replant if tool has less durability
    
    // Performance settings
    public int ticksBetweenChecks = 1; // Check every N server ticks
    public boolean enableDebugLogging = false;
    
    /**
     * A missing file writes the defaults; an unreadable, malformed or empty file falls back to
     * defaults without overwriting the file.
     */
    public static ModConfig load() {
        ModConfig config = new ModConfig();
        
        if (CONFIG_PATH.toFile().exists()) {
            try (FileReader reader = new FileReader(CONFIG_PATH.toFile())) {
                ModConfig loadedConfig = GSON.fromJson(reader, ModConfig.class);
                if (loadedConfig != null) {
                    config = loadedConfig;
                    // Only a loaded object needs clamping; the defaults built above are already
                    // within range.
                    config.validateAndFix();
                }
            } catch (IOException | JsonParseException e) {
                AutoSowMod.LOGGER.error("Failed to load config from {}", CONFIG_PATH, e);
            }
        } else {
            // save clamps and writes the defaults, creating the file for later edits; if the write
            // fails, it is logged and the defaults are still returned.
            config.save();
        }
        
        return config;
    }
    
    public void save() {
        validateAndFix();
        try (FileWriter writer = new FileWriter(CONFIG_PATH.toFile())) {
            GSON.toJson(this, writer);
            if (enableDebugLogging) {
                AutoSowMod.LOGGER.info("Config saved to {}", CONFIG_PATH);
            }
        } catch (IOException e) {
            AutoSowMod.LOGGER.error("Failed to save config to {}", CONFIG_PATH, e);
        }
    }
    
    /**
     * Out-of-range values are pulled to the nearest bound. For example, protectionTicks of 5000
     * becomes 1200, and ticksBetweenChecks of 0 becomes 1, which keeps the tick callback's modulo
     * from dividing by zero.
     */
    private void validateAndFix() {
        if (protectionTicks < 0) protectionTicks = 0;
        if (protectionTicks > 1200) protectionTicks = 1200; // Max 1 minute
        if (maxSearchDistance < 0) maxSearchDistance = 0;
        if (maxSearchDistance > 16) maxSearchDistance = 16; // Max 1 chunk
        if (minimumToolDurability < 0) minimumToolDurability = 0;
        if (minimumToolDurability > 1000) minimumToolDurability = 1000;
        if (ticksBetweenChecks < 1) ticksBetweenChecks = 1;
        if (ticksBetweenChecks > 100) ticksBetweenChecks = 100; // Max 5 seconds
        
        if (blacklistedDimensions == null) {
            // A JSON null for the list would otherwise make isDimensionAllowed fail on contains.
            blacklistedDimensions = Arrays.asList();
        }
    }
    
    public boolean isCropEnabled(String cropName) {
        // Lowercasing lets the four named crops match in any case, so WHEAT reads
        // autoReplantWheat; every other name reads autoReplantModdedCrops.
        return switch (cropName.toLowerCase()) {
            case "wheat" -> autoReplantWheat;
            case "carrots" -> autoReplantCarrots;
            case "potatoes" -> autoReplantPotatoes;
            case "beetroots" -> autoReplantBeetroots;
            default -> autoReplantModdedCrops;
        };
    }
    
    public boolean isDimensionAllowed(String dimensionId) {
        return !blacklistedDimensions.contains(dimensionId);
    }
    
    /**
     * Sets the same values as the field initializers but does not write the file; save must be
     * called to persist them.
     */
    public void resetToDefaults() {
        protectionTicks = 20;
        enableAutoReplant = true;
        requireSeedsInInventory = true;
        workInCreativeMode = true;
        preventAccidentalHarvest = true;
        autoReplantWheat = true;
        autoReplantCarrots = true;
        autoReplantPotatoes = true;
        autoReplantBeetroots = true;
        autoReplantModdedCrops = true;
        preferMainHand = true;
        preferOffHand = false;
        searchHotbarFirst = true;
        maxSearchDistance = 0;
        onlyMatureCrops = true;
        showReplantMessages = false;
        playReplantSound = false;
        blacklistedDimensions = Arrays.asList();
        minimumToolDurability = 10;
        ticksBetweenChecks = 1;
        enableDebugLogging = false;
    }
}
