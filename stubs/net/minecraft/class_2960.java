// Stand-in for Minecraft's identifier, namespace:path.
package net.minecraft;

/**
 * Unlike Minecraft's identifier, this stub checks neither the namespace nor the path.
 */
public record class_2960(String namespace, String path) {
    public String method_12832() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
