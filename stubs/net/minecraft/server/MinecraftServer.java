// Stand-in for Minecraft's running server: the game's start of the mods and its ticks.
package net.minecraft.server;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_7923;

public class MinecraftServer {
    /** Fills the vanilla registries, then initializes each mod's main entrypoint once; make one server a run. */
    public MinecraftServer() {
        class_7923.field_41175.iterator();
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
    }

    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
