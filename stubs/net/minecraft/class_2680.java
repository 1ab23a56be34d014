// Stand-in for Minecraft's block state: its block and, for a crop, its age.
package net.minecraft;

public record class_2680(class_2248 block, int age) {
    public class_2248 method_26204() {
        return block;
    }

    @Override
    public String toString() {
        return class_7923.field_41175.method_10221(block) + "[age=" + age + "]";
    }
}
