// Stand-in for Minecraft's vanilla sound events.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_17611 = new class_3414(new class_2960("minecraft", "item.crop.plant"));
}
