// Stand-in for Minecraft's registries of blocks and items, filled with the vanilla entries first.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class class_7923 {
    public static final Registry<class_2248> field_41175 = new Registry<>();
    public static final Registry<class_1792> field_41178 = new Registry<>();

    static {
        field_41175.register("minecraft", "wheat", class_2246.field_10293);
        field_41175.register("minecraft", "carrots", class_2246.field_10609);
        field_41175.register("minecraft", "potatoes", class_2246.field_10247);
        field_41175.register("minecraft", "beetroots", class_2246.field_10341);
        field_41178.register("minecraft", "wheat_seeds", class_1802.field_8317);
        field_41178.register("minecraft", "carrot", class_1802.field_8179);
        field_41178.register("minecraft", "potato", class_1802.field_8567);
        field_41178.register("minecraft", "beetroot_seeds", class_1802.field_8309);
    }

    /** Entries in registration order, each with its identifier. */
    public static class Registry<T> implements Iterable<T> {
        private final Map<T, class_2960> ids = new LinkedHashMap<>();

        public <E extends T> E register(String namespace, String path, E entry) {
            ids.put(entry, new class_2960(namespace, path));
            return entry;
        }

        /**
         * An unregistered entry gives null here. Minecraft's block and item registries give their
         * default id, air, instead.
         */
        public class_2960 method_10221(T entry) {
            return ids.get(entry);
        }

        public Stream<T> method_10220() {
            return ids.keySet().stream();
        }

        @Override
        public Iterator<T> iterator() {
            return ids.keySet().iterator();
        }
    }
}
