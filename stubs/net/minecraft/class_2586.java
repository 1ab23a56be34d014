// Stand-in for Minecraft's block entity; crops have none.
package net.minecraft;

public class class_2586 {
}
