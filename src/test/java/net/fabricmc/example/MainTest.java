package net.fabricmc.example;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import discord.DiscordApi;
import net.dv8tion.jda.api.JDA.Status;
import net.minecraft.server.MinecraftServer;

class MainTest {

    Path config;

    @BeforeAll
    static void discord() throws Exception {
        // Started once for the whole class and never stopped; abc.def.ghi is the only token it
        // answers with 200.
        DiscordApi.start("abc.def.ghi");
    }

    @BeforeEach
    void serverFolder(@TempDir Path server) {
        System.setProperty("user.dir", server.toString());
        config = server.resolve("config/statusbotconfig.yml");
    }

    void config(String text) throws Exception {
        Files.createDirectories(config.getParent());
        Files.writeString(config, text);
    }

    // Starts and stops the server stand-in; returns what it printed.
    String start() throws Exception {
        // Main.api is static, so it is cleared here to keep a client left by an earlier test from
        // hiding a refused login.
        Main.api = null;
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        // Errors go into the same buffer, so the LoginException line is captured too.
        System.setErr(System.out);
        System.setIn(new ByteArrayInputStream("stop\n".getBytes()));
        MinecraftServer.main(null);
        System.setOut(out);
        System.setErr(err);
        return printed.toString();
    }

    @Test
    void firstStartWritesConfigAndPrintsSetupSteps() throws Exception {
        assertTrue(start().contains("statusbotconfig.yml\nThen change entertokenhere to you discord bots token\n"));
        assertEquals("bottoken: entertokenhere", Files.readString(config));
        assertNull(Main.api);
    }

    @Test
    void acceptedTokenLogsInAndStopShutsDown() throws Exception {
        config("bottoken: abc.def.ghi");
        start();
        assertTrue(Main.api.getStatus() == Status.SHUTTING_DOWN || Main.api.getStatus() == Status.SHUTDOWN);
    }

    @Test
    void refusedTokenIsPrintedAndStopPasses() throws Exception {
        config("bottoken: wrong");
        assertTrue(start().contains("LoginException: The provided token is invalid!"));
        assertNull(Main.api);
    }

    @Test
    void tokenRules() throws Exception {
        assertEquals("abc", token("bottoken:   abc def"));
        assertEquals("abc", token("  bottoken: abc"));
        assertNull(token("bottoken: "));
        assertNull(token("bottoken: enter"));
        // Only the first bottoken line counts, and reading the token leaves the file exactly as
        // written.
        assertEquals("first", token("x\nbottoken: first\nbottoken: second"));
        assertEquals("x\nbottoken: first\nbottoken: second", Files.readString(config));
    }

    String token(String text) throws Exception {
        config(text);
        Main.test();
        return Main.token;
    }
}
