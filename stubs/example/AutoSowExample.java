// Example host, not part of the mod: starts the stand-in server with the mod and has a player harvest crops.
package example;

import com.example.autosow.AutoSowMod;
import java.util.List;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class AutoSowExample {
    private static final class_3218 WORLD = new class_3218();
    private static final class_1657 PLAYER = new class_1657("Steve", false);
    private static final List<class_2338> SPOTS = List.of(new class_2338(0, 64, 0), new class_2338(1, 64, 0), new class_2338(2, 64, 0), new class_2338(3, 64, 0));

    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        AutoSowMod mod = (AutoSowMod) FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).get(0);
        for (int i = 0; i < SPOTS.size(); i++) {
            class_2302 crop = i < 2 ? class_2246.field_10293 : class_2246.field_10609;
            WORLD.method_8501(SPOTS.get(i), crop.withAge(class_2302.MAX_AGE));
        }
        PLAYER.inventory.selectedSlot = 0;
        PLAYER.inventory.main[0] = new class_1799(class_1802.field_8317, 5);
        PLAYER.inventory.main[14] = new class_1799(class_1802.field_8179, 5);
        show("Start");
        for (class_2338 pos : SPOTS) {
            breakAt(pos, "harvests");
        }
        breakAt(SPOTS.get(0), "breaks the just-replanted spot");
        int ticks = mod.getConfig().protectionTicks;
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        System.out.println("Server ticked " + ticks + " times");
        breakAt(SPOTS.get(0), "breaks the spot after the guard");
    }

    private static void breakAt(class_2338 pos, String what) {
        boolean vanilla = WORLD.breakBlock(PLAYER, pos);
        show(PLAYER.name + " " + what + " " + pos + ": " + (vanilla ? "vanilla break" : "the mod cancelled the vanilla break"));
    }

    private static void show(String step) {
        System.out.println("== " + step);
        SPOTS.forEach(pos -> System.out.println("  " + pos + ": " + (WORLD.blocks.containsKey(pos) ? WORLD.blocks.get(pos) : "air")));
        System.out.println("  wheat seeds " + PLAYER.inventory.main[0].count + ", carrots " + PLAYER.inventory.main[14].count);
        System.out.println("  so far broken " + WORLD.broken + "; messages " + PLAYER.messages + "; sounds " + WORLD.sounds);
    }
}
