// Stand-in for Minecraft's player: a name, a creative flag, an inventory and the messages sent to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 {
    public final String name;
    public boolean creative;
    public final class_1661 inventory = new class_1661();
    public final List<String> messages = new ArrayList<>();

    public class_1657(String name, boolean creative) {
        this.name = name;
        this.creative = creative;
    }

    public boolean method_68878() {
        return creative;
    }

    /**
     * The overlay flag is ignored: action-bar and chat messages land in the same list, where
     * Minecraft shows them in different places.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message.getString());
    }

    public class_1799 method_6047() {
        return inventory.main[inventory.selectedSlot];
    }

    public class_1799 method_6079() {
        return inventory.offHand;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }
}
