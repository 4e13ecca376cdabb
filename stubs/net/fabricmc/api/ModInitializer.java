// Stand-in for the mod loader's entrypoint type.
package net.fabricmc.api;

public interface ModInitializer {

    void onInitialize();
}
