// Stand-in for Minecraft's server world, with the server's side of a player breaking a block.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;

public class class_3218 extends class_1937 {
    /** Asks the mods first; does the vanilla break only when none cancels it, and says so. */
    public boolean breakBlock(class_1657 player, class_2338 pos) {
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(this, player, pos, blocks.get(pos), null)) {
            return false;
        }
        method_8651(pos, true, player);
        return true;
    }
}
