// Stand-in for Fabric Loader: the game's config folder and the mods' entrypoints from fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /** Each entrypoint class is created once, as the loader does. */
    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        try {
            return Files.createDirectories(Path.of("config").toAbsolutePath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        entrypoints.computeIfAbsent(key, FabricLoader::create).forEach(entrypoint -> result.add(type.cast(entrypoint)));
        return result;
    }

    /** Creates the classes named under entrypoints.key in every fabric.mod.json on the classpath. */
    private static List<Object> create(String key) {
        List<Object> created = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonElement names = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").get(key);
                    for (JsonElement name : names == null ? List.<JsonElement>of() : names.getAsJsonArray().asList()) {
                        // Each entry is taken as a plain class name and built with its no-argument
                        // constructor. Fabric Loader also accepts object entries naming an adapter
                        // and a value, as well as field and method references; this stub handles
                        // neither.
                        created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the " + key + " entrypoints", e);
        }
        return created;
    }
}
