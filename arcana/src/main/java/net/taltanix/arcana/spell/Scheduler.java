/*
 * Keeps a list of pending tasks, each stamped with the pass at which it falls due and the palette
 * scope captured when it was scheduled. tick runs the due tasks inside their scopes through
 * SpellPalette.run and carries the rest into a new list. now reads the overworld time from the
 * server the last tick stored and caches it, so the value outlives clear.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Delayed work on the server thread, and the clock the mod's timers read.
 *
 * A delay counts passes of tick(), which ArcanaMod calls first at the end of every server tick.
 * later(0) runs in the next pass to start, or in the running one when a task schedules it, so
 * from an event during a tick it runs at the end of that same tick; later(n) runs n passes after
 * that. Tasks due in the same pass run in the order they were scheduled.
 */
public final class Scheduler {
    private Scheduler() {}

    /**
     * due is a pass index compared against pass; scope is whatever SpellPalette.capture returned
     * and is handed back to SpellPalette.run.
     */
    private record Task(long due, Runnable task, Object scope) {}

    private static List<Task> tasks = new ArrayList<>();
    /** Index of the pass that is running, or of the next one between ticks. */
    private static long pass;
    @Nullable private static MinecraftServer server;
    /** Last world time read, returned while no server is known. */
    private static long time;

    /**
     * World time of the overworld, which every dimension shares. Values stored from
     * World.getTime, such as ArcanaData.lastSpend, compare directly with it.
     */
    public static long now() {
        // Before the first tick or after clear, server is null and the cached time comes back;
        // that is 0 if no time was ever read.
        if (server != null) {
            class_3218 overworld = server.method_30002();
            if (overworld != null) time = overworld.method_8510();
        }
        return time;
    }

    /** Runs task once on the server thread, ticks passes on (see above), in the spell palette scope open now. */
    public static void later(int ticks, Runnable task) {
        // Suppose pass is 10 between ticks: later(0) is due at 10, the next pass, and later(3) is
        // due at 13, three passes later. A task running in pass 10 that calls later(0) also gets
        // due 10, and the growing loop in tick reaches it in that same pass.
        tasks.add(new Task(pass + ticks, task, SpellPalette.capture()));
    }

    public static void tick(MinecraftServer s) {
        server = s;
        // Filling a fresh list instead of removing in place keeps indices stable while tasks run
        // and append, and leaves the waiting tasks in their original order.
        List<Task> waiting = new ArrayList<>();
        // An index loop, because running tasks may add more. Those added with delay 0 are due in
        // this pass and run before it ends; the rest wait.
        for (int i = 0; i < tasks.size(); i++) {
            Task t = tasks.get(i);
            // Only due <= pass runs, so a task never runs before its pass.
            if (t.due() > pass) {
                waiting.add(t);
                continue;
            }
            SpellPalette.run(t.scope(), t.task());
        }
        // Tasks added during the loop with a delay above 0 were appended to the old list; the loop
        // reached them and copied them into waiting, so none are lost here.
        tasks = waiting;
        // pass advances only here, so between ticks it names the pass that runs next.
        pass++;
    }

    /** Drops every pending task and forgets the server; the clock keeps its last value. */
    public static void clear() {
        // pass is not reset, so due stamps scheduled after a clear still count from where it
        // stood.
        tasks = new ArrayList<>();
        server = null;
    }
}
