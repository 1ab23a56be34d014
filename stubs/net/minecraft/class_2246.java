// Stand-in for Minecraft's vanilla blocks: the four crops.
package net.minecraft;

public class class_2246 {
    public static final class_2302 field_10293 = new class_2302();
    public static final class_2302 field_10609 = new class_2302();
    public static final class_2302 field_10247 = new class_2302();
    public static final class_2302 field_10341 = new class_2302();
}
