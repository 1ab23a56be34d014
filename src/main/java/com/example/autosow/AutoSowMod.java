/*
 * Replants crops in place when a player breaks them on a server world, and refuses breaks on
 * positions replanted moments ago. onInitialize loads the ModConfig, builds a static crop-to-seed
 * map from the block and item registries, then registers a block-break callback and an end-of-tick
 * callback. The break callback breaks the block itself, optionally takes one seed from the player,
 * sets the crop's method_9564 state back at that position and records it in recentlyPlanted. The
 * tick callback counts those entries down and removes them. Both callbacks read the config field
 * on each call, so reloadConfig takes effect on the next event.
 */
package com.example.autosow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.StreamSupport;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoSowMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("autosow");
    
    /**
     * Filled once during onInitialize and only read afterwards by the break callback; a crop with
     * no entry is left to break normally.
     */
    private static final Map<class_2248, class_1792> CROP_TO_SEED_MAP = new HashMap<>();
    /**
     * Written from the block-break callback and drained from the server tick; keys pair the
     * dimension with an immutable copy of the position, so a reused mutable position cannot change
     * a key after insertion.
     */
    private final Map<List<Object>, Integer> recentlyPlanted = new ConcurrentHashMap<>();
    private ModConfig config;
    /**
     * Counts every server tick; the tick callback does its countdown only when this is a multiple
     * of ticksBetweenChecks.
     */
    private int tickCounter = 0;
    
    @Override
    public void onInitialize() {
        LOGGER.info("AutoSowMod initializing...");
        
        // Must come first: initializeCropMapping reads config.enableDebugLogging, and both
        // registered callbacks read config fields.
        config = ModConfig.load();
        initializeCropMapping();
        registerEvents();
        
        LOGGER.info("AutoSowMod initialized with {} crop mappings.", CROP_TO_SEED_MAP.size());
    }
    
    private void initializeCropMapping() {
        // Pairs each class_2302 block with the first item whose registry path contains the block's
        // path and the text seed; for example, a block path foo pairs with an item path foo_seeds.
        // When several items match, the order of the item stream decides the winner. The fixed
        // entries below are put afterwards, so they replace any guessed pairing for those four
        // blocks.
        StreamSupport.stream(class_7923.field_41175.spliterator(), false)
            .filter(block -> block instanceof class_2302)
            .forEach(cropBlock -> {
                final String blockName = class_7923.field_41175.method_10221(cropBlock).method_12832();
                
                class_7923.field_41178.method_10220()
                    .filter(item -> {
                        String itemName = class_7923.field_41178.method_10221(item).method_12832();
                        return itemName.contains(blockName) && 
                               (itemName.contains("seeds") || itemName.contains("seed"));
                    })
                    .findFirst()
                    .ifPresent(seedItem -> {
                        CROP_TO_SEED_MAP.put(cropBlock, seedItem);
                        if (config.enableDebugLogging) {
                            LOGGER.debug("Mapped {} to {}", blockName, class_7923.field_41178.method_10221(seedItem).method_12832());
                        }
                    });
            });
        
        // Ensure vanilla crops are always mapped correctly
        CROP_TO_SEED_MAP.put(class_2246.field_10293, class_1802.field_8317);
        CROP_TO_SEED_MAP.put(class_2246.field_10609, class_1802.field_8179);
        CROP_TO_SEED_MAP.put(class_2246.field_10247, class_1802.field_8567);
        CROP_TO_SEED_MAP.put(class_2246.field_10341, class_1802.field_8309);
    }
    
    private void registerEvents() {
        // Auto-replanting logic
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // Client-side worlds are always passed through, so replanting and protection happen
            // only on the server.
            if (!(world instanceof class_3218 serverWorld)) {
                return true;
            }
            
            if (!config.enableAutoReplant) {
                return true;
            }
            
            if (player.method_68878() && !config.workInCreativeMode) {
                return true;
            }
            
            // Check dimension blacklist
            String dimensionId = serverWorld.method_27983().method_29177().toString();
            if (!config.isDimensionAllowed(dimensionId)) {
                return true;
            }
            
            // This runs before the block type is checked, so any block at a protected position in
            // that dimension is refused, not only crops.
            if (config.preventAccidentalHarvest && recentlyPlanted.containsKey(List.of(dimensionId, pos))) {
                if (config.showReplantMessages) {
                    player.method_7353(class_2561.method_43470("§6AutoSow: §cThis crop was recently replanted!"), true);
                }
                return false;
            }
            
            class_2248 blockType = state.method_26204();
            if (!(blockType instanceof class_2302 crop)) {
                return true;
            }
            
            // With onlyMatureCrops on, a state for which method_9825 returns false is broken
            // normally and not replanted.
            if (config.onlyMatureCrops && !crop.method_9825(state)) {
                return true;
            }
            
            // The registry path is what isCropEnabled matches, so any path other than the four
            // named crops falls under the modded-crops switch.
            String cropName = class_7923.field_41175.method_10221(crop).method_12832();
            if (!config.isCropEnabled(cropName)) {
                return true;
            }
            
            class_1792 seedItem = CROP_TO_SEED_MAP.get(crop);
            if (seedItem == null) {
                return true;
            }
            
            // Check tool durability if needed
            if (config.minimumToolDurability > 0) {
                class_1799 tool = player.method_6047();
                // Only stacks passing method_7963 are checked. The gap method_7936() minus
                // method_7919() is compared to the limit, so with the default of 10 a gap of 9
                // skips the replant while the ordinary break still proceeds.
                if (tool.method_7963() && (tool.method_7936() - tool.method_7919()) < config.minimumToolDurability) {
                    if (config.showReplantMessages) {
                        player.method_7353(class_2561.method_43470("§6AutoSow: §cTool durability too low!"), true);
                    }
                    return true;
                }
            }
            
            // Stays field_8037 when seeds are not required, which keeps the decrement below from
            // running.
            class_1799 seedStack = class_1799.field_8037;
            
            if (config.requireSeedsInInventory) {
                seedStack = findSeedsForCrop(player, seedItem);
                if (seedStack.method_7960()) {
                    if (config.showReplantMessages) {
                        player.method_7353(class_2561.method_43470("§6AutoSow: §cNo seeds found for replanting!"), true);
                    }
                    return true;
                }
            }
        
            // Breaking first and then setting the crop at the same position turns the harvest into
            // a replant; the final return false keeps the normal break from running as well.
            world.method_8651(pos, true, player);
            
            // Players for whom method_68878 is true keep their seeds; the stack decremented is the
            // one findSeedsForCrop chose.
            if (!player.method_68878() && config.requireSeedsInInventory && !seedStack.method_7960()) {
                seedStack.method_7934(1);
            }
            
            world.method_8501(pos, crop.method_9564());
            
            if (config.preventAccidentalHarvest && config.protectionTicks > 0) {
                // With protectionTicks at 0 nothing is recorded, so the position can be harvested
                // again at once.
                recentlyPlanted.put(List.of(dimensionId, pos.method_10062()), config.protectionTicks);
            }
            
            if (config.showReplantMessages) {
                player.method_7353(class_2561.method_43470("§6AutoSow: §aReplanted " + cropName + "!"), true);
            }
            
            if (config.playReplantSound) {
                world.method_8396(null, pos, class_3417.field_17611, class_3419.field_15245, 0.5f, 1.0f);
            }
            
            if (config.enableDebugLogging) {
                LOGGER.debug("Replanted {} at {} for player {}", cropName, pos, player.method_5477().getString());
            }
            
            return false;
        });
        
        // Server tick update for recently planted tracking
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // With ticksBetweenChecks at 5, the countdown runs on every fifth tick and subtracts 5
            // each time; the clamp in ModConfig keeps this divisor at least 1.
            tickCounter++;
            if (tickCounter % config.ticksBetweenChecks != 0) {
                return;
            }
            
            Iterator<Map.Entry<List<Object>, Integer>> it = recentlyPlanted.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<List<Object>, Integer> entry = it.next();
                // An entry added between checks still loses a full interval at the next check, so
                // protection can end up to ticksBetweenChecks minus one ticks early. For example,
                // 20 ticks with an interval of 5, added one tick before a check, go 15, 10, 5,
                // then reach 0 and are removed after 16 ticks.
                int timeLeft = entry.getValue() - config.ticksBetweenChecks;
                
                if (timeLeft <= 0) {
                    it.remove();
                    if (config.enableDebugLogging) {
                        LOGGER.debug("Removed protection for {}", entry.getKey());
                    }
                } else {
                    entry.setValue(timeLeft);
                }
            }
        });
    }
    
    /**
     * Returns the first stack matching seedItem in the order main hand, off hand, hotbar slots 0
     * to 8, then the remaining slots, each of the first three steps gated by its flag. field_8037
     * means nothing matched, which the caller tests with method_7960.
     */
    private class_1799 findSeedsForCrop(class_1657 player, class_1792 seedItem) {
        class_1661 inventory = player.method_31548();
        
        // Check hands first if enabled
        if (config.preferMainHand) {
            class_1799 mainHand = player.method_6047();
            if (mainHand.method_31574(seedItem)) {
                return mainHand;
            }
        }
        
        if (config.preferOffHand) {
            class_1799 offHand = player.method_6079();
            if (offHand.method_31574(seedItem)) {
                return offHand;
            }
        }
        
        // Check hotbar first if enabled
        if (config.searchHotbarFirst) {
            for (int i = 0; i < 9; i++) {
                class_1799 stack = inventory.method_5438(i);
                if (stack.method_31574(seedItem)) {
                    return stack;
                }
            }
        }
        
        // Check rest of inventory
        for (int i = config.searchHotbarFirst ? 9 : 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31574(seedItem)) {
                return stack;
            }
        }
        
        return class_1799.field_8037;
    }
    
    public void reloadConfig() {
        // Replacing the field swaps every setting at once. The crop-to-seed map is not rebuilt,
        // and stored protection entries keep their remaining counts.
        config = ModConfig.load();
        LOGGER.info("AutoSow configuration reloaded.");
    }
    
    public ModConfig getConfig() {
        return config;
    }
}
