// Stand-in for Discord's REST API (stubs/hosts): it logs in the token it is started with alone.
package discord;

import java.io.File;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import net.minecraft.server.MinecraftServer;

public class DiscordApi {

    public static HttpsServer start(String token) throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore");
        String password = System.getProperty("javax.net.ssl.trustStorePassword");
        if (!new File(store).exists()) {
            new ProcessBuilder("keytool", "-genkeypair", "-keyalg", "RSA", "-keystore", store, "-storepass", password,
                    "-dname", "CN=discord.com", "-ext", "san=dns:discord.com").inheritIO().start().waitFor();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(KeyStore.getInstance(new File(store), password.toCharArray()), password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Only this route is served, so any other request gets the HttpServer's 404, whereas
        // Discord's API answers many routes.
        server.createContext("/api/v10/users/@me", exchange -> {
            boolean ok = ("Bot " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = (ok ? "{\"id\":\"1\",\"username\":\"bot\",\"discriminator\":\"0001\",\"avatar\":null,\"bot\":true}"
                    : "{\"message\":\"401: Unauthorized\",\"code\":0}").getBytes();
            exchange.sendResponseHeaders(ok ? 200 : 401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    // The start: the server stand-in beside this one
    public static void main(String[] args) throws Exception {
        HttpsServer server = start(args[0]);
        MinecraftServer.main(args);
        server.stop(0);
    }
}
