// Stand-in for Minecraft's item type; a tool has a max damage above 0.
package net.minecraft;

public class class_1792 {
    public final int maxDamage;

    public class_1792() {
        this(0);
    }

    public class_1792(int maxDamage) {
        this.maxDamage = maxDamage;
    }
}
