// Stand-in for Minecraft's crop block, aged 0 to 7.
package net.minecraft;

public class class_2302 extends class_2248 {
    public static final int MAX_AGE = 7;

    public class_2680 withAge(int age) {
        // Clamps; Minecraft throws for an age outside 0-7.
        return new class_2680(this, Math.max(0, Math.min(MAX_AGE, age)));
    }

    public boolean method_9825(class_2680 state) {
        return state.age() >= MAX_AGE;
    }
}
