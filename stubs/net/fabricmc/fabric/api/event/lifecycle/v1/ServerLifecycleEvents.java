// Stand-in for the mod API's server events, fired by the server stand-in.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleEvents extends ArrayList<Consumer<MinecraftServer>> {

    public static final ServerLifecycleEvents SERVER_STOPPING = new ServerLifecycleEvents();

    public void register(Consumer<MinecraftServer> callback) {
        add(callback);
    }
}
