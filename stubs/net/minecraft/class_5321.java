// Stand-in for Minecraft's registry key; here only a dimension's.
package net.minecraft;

public record class_5321(class_2960 method_29177) {
}
