// Stand-in for the Minecraft server: it starts the mod's "main" entrypoints, then stops on "stop".
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.dv8tion.jda.api.utils.data.DataObject;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

public class MinecraftServer {

    public static void main(String[] args) throws Exception {
        for (Object mod : DataObject.fromJson(MinecraftServer.class.getResourceAsStream("/fabric.mod.json"))
                .getObject("entrypoints").getArray("main").toList()) {
            ((ModInitializer) Class.forName((String) mod).getConstructor().newInstance()).onInitialize();
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        // Lines other than stop are dropped here, whereas the real server console runs each one as
        // a command.
        for (String line = ""; line != null && !line.equals("stop"); line = console.readLine()) {
        }
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleEvents.SERVER_STOPPING.forEach(callback -> callback.accept(server));
    }
}
