/*
 * Reads a bot token from config/statusbotconfig.yml under the working directory, and on first run
 * creates that file with a placeholder line. When the mod initializes, it starts a JDA client with
 * that token and shuts the client down when the server stops. test() fills the static token that
 * onInitialize() reads, so test() must run first; api is the state shared with the stop listener.
 */
package net.fabricmc.example;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.security.auth.login.LoginException;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.JDABuilder;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

public class Main implements ModInitializer {

    /**
     * Null until a build succeeds; the stop listener checks it before shutting down.
     */
    static JDA api;
    /**
     * Null when the key's value is empty or exactly "enter"; otherwise it holds the text after the
     * key, up to the next space.
     */
    static String token;
    public static File file;

    /**
     * Default file content; it parses to the token "entertokenhere", which onInitialize treats as
     * unset.
     */
    static String eth = "bottoken: entertokenhere";
    /**
     * Returns a new, empty IOException when file creation succeeds or is skipped, or the exception
     * thrown by createNewFile; read errors are only printed.
     */
    public static IOException test() {
        IOException error = new IOException();
        File testfile = new File(System.getProperty("user.dir") + File.separator + "config", "statusbotconfig.yml");
        // On first run, mkdirs creates a directory at the file's own path plus any missing
        // parents; if a regular file already exists there, nothing is created, isDirectory is
        // false and the file is kept.
        testfile.mkdirs();
        if (testfile.isDirectory()) {
            // Removes that directory so a regular file can be created in its place.
            testfile.delete();
            try {
                testfile.createNewFile();
                try (BufferedWriter filewriter = new BufferedWriter(new FileWriter(testfile))) {
                    filewriter.write(eth, 0, eth.length());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                error = e;
            }
        }
        try (BufferedReader filereader = new BufferedReader(new FileReader(testfile))) {
            filereader.mark(0);
            filereader.reset();
            boolean einde = false;
            while (filereader.ready() && !einde) {
                String str = filereader.readLine();
                // Only the first line holding the key is parsed. Parsing starts after the key.
                if (str != null && str.contains("bottoken:")) {
                    einde = true;

                        // skip the spaces after the key
                        int i = str.indexOf("bottoken:") + 9;
                        boolean end = false;
                        while (i != str.length() && !end) {
                            if (str.charAt(i) == ' ') {
                                i++;
                            } else {
                                end = true;
                            }
                        }
                        // the token runs up to the next space or the end of the line
                        end = false;
                        int i2 = i;
                        while (i2 != str.length() && !end) {
                            if (str.charAt(i2) == ' ') {
                                end = true;
                            } else {
                                i2++;
                            }
                        }
                        if (str.substring(i, i2).isEmpty() || str.substring(i, i2).equals("enter")) {
                            token =  null;
                        }else {
                            token = (str.substring(i, i2));
                        }

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return error;
    }

	@Override
	public void onInitialize() {
        test();
        JDABuilder builder = null;
        // A null token skips both branches, so no client is built and no hint is printed.
        if (!"entertokenhere".equals(token)) {
            if (token != null) {
                builder = JDABuilder.createDefault(token);
                try {
                    api = builder.build();
                } catch (LoginException e) {
                    // A failed login is only printed; api stays null.
                    e.printStackTrace();
                }
            }
        } else {
            System.out.println("Go to the config folder of your server, open the statusbotconfig.yml");
            System.out.println("Then change entertokenhere to you discord bots token");
        }
        // Runs when the server begins stopping, and closes the client only if the login above
        // succeeded.
        ServerLifecycleEvents.SERVER_STOPPING.register(((minecraftServer) -> {
            if (api != null) {
                api.shutdown();
            }
        }));
    }
}
