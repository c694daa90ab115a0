/*
 * Test harness around a Host started with a player named "Player", whose callback appends every
 * line the player is shown to lines. Each constructor path ticks once before returning. Helpers
 * expose the player and its world and advance ticks, and tick and chat return this so calls chain.
 */
package net.taltanix.arcana;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3218;
import net.minecraft.class_3222;
import standin.Host;

/**
 * A singleplayer game on the stand-in host, started the way the start command starts it, with what the game
 * showed the player kept in lines.
 */
public final class TestGame {
    public final Host host;
    public final List<String> lines = new ArrayList<>();

    private TestGame(File dir) {
        // lines::add is wired in at start, before the first tick, so messages shown during startup
        // are kept too.
        host = Host.start(dir, "Player", lines::add);
        host.tick();
    }

    /** A new game in a fresh run directory, ticked once. */
    public static TestGame start() {
        try {
            return new TestGame(Files.createTempDirectory("arcana-game").toFile());
        } catch (IOException e) {
            // The checked IOException is wrapped so callers of start() need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** A game in the given run directory (data kept there across starts). */
    public static TestGame start(File dir) {
        return new TestGame(dir);
    }

    public class_3222 player() {
        return host.player;
    }

    public class_3218 world() {
        // The cast holds only while the player is in a server-side world.
        return (class_3218) host.player.method_37908();
    }

    public TestGame tick(int n) {
        host.tick(n);
        return this;
    }

    /** Types a chat line (a command with its leading /) and ticks once. */
    public TestGame chat(String line) {
        host.chat(line);
        host.tick();
        return this;
    }

    /** The last line shown to the player. */
    public String last() {
        // Returns "" when nothing was shown, so equals checks in tests fail cleanly instead of
        // throwing.
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }
}
