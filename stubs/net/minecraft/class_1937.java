// Stand-in for Minecraft's world: block states by position, what was broken with drops and the sounds played.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1937 {
    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final List<class_2680> broken = new ArrayList<>();
    public final List<class_3414> sounds = new ArrayList<>();
    public class_5321 dimension = new class_5321(new class_2960("minecraft", "overworld"));

    /**
     * Only removes the state and, when drop is set, records it. Minecraft also spawns the drops
     * and plays the break effects.
     */
    public boolean method_8651(class_2338 pos, boolean drop, class_1657 breaker) {
        class_2680 state = blocks.remove(pos);
        if (state != null && drop) {
            broken.add(state);
        }
        return state != null;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos.method_10062(), state);
        return true;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound);
    }

    public class_5321 method_27983() {
        return dimension;
    }
}
