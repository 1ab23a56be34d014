// Stand-in for Fabric Loader's entrypoint type for the classes under entrypoints.main.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
