/* Stand-in for Minecraft 1.20.1 (the host): server/MinecraftServer, the integrated server of a singleplayer game. */
package net.minecraft.server;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.minecraft.*;

/**
 * MinecraftServer: its worlds, players and commands, ticked by the host. Tasks handed to execute() from another
 * thread run on the server thread at the end of the current or next tick.
 */
public class MinecraftServer implements Executor {
	private final File runDirectory;
	private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
	private final class_3324 playerManager;
	private final class_2170 commandManager;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final class_60 lootManager = new class_60();
	private Thread thread;
	private int ticks;
	private boolean running;

	/** Creates the server with the overworld and each given dimension; the host then calls start(). */
	public MinecraftServer(File runDirectory, List<class_5321<class_1937>> dimensions) {
		this.runDirectory = runDirectory;
		this.playerManager = new class_3324(this);
		List<class_5321<class_1937>> keys = new ArrayList<>();
		keys.add(class_1937.field_25179);
		for (class_5321<class_1937> k : dimensions) if (!keys.contains(k)) keys.add(k);
		for (class_5321<class_1937> k : keys) worlds.put(k, new class_3218(this, k));
		this.commandManager = new class_2170(class_2170.class_5364.field_25421, new class_7157() {});
	}

	/** Server start: the loot tables load (built-in ones through LootTableEvents.MODIFY); the thread that calls this is the server thread; SERVER_STARTED fires. */
	public void start() {
		lootManager.load(class_3300.CLASSPATH, class_60.VANILLA_CHESTS);
		// The server thread is whichever thread calls start(); the real server creates and runs
		// its own thread.
		thread = Thread.currentThread();
		running = true;
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	/** One server tick: packets from the client, every world, END_SERVER_TICK, then queued tasks. */
	public void tick() {
		ticks++;
		NetworkingImpl.deliverToServer(this);
		// Each world gets a keep-ticking check that is always true, where the real server's check
		// depends on the time left in the tick.
		for (class_3218 w : worlds.values()) w.method_18765(() -> true);
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
		runTasks();
	}

	/** Stop: SERVER_STOPPING with players and worlds still there, players saved and removed, worlds' persistent states saved, SERVER_STOPPED. */
	public void stop() {
		if (!running) return;
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
		runTasks();
		playerManager.disconnectAll();
		// Only persistent states are saved here; the real shutdown also saves each world's chunks
		// and level data and closes the worlds.
		for (class_3218 w : worlds.values()) w.method_17983().method_125();
		running = false;
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}

	private void runTasks() {
		for (Runnable r; (r = tasks.poll()) != null; ) r.run();
	}

	@Override public void execute(Runnable task) {
		if (Thread.currentThread() == thread) task.run();
		else tasks.add(task);
	}

	public boolean isRunning() { return running; }
	public class_2170 method_3734() { return commandManager; } // getCommandManager
	public class_3218 method_30002() { return worlds.get(class_1937.field_25179); } // getOverworld
	public Iterable<class_3218> method_3738() { return worlds.values(); } // getWorlds
	public class_3324 method_3760() { return playerManager; } // getPlayerManager
	public class_60 method_3857() { return lootManager; } // getLootManager
	public int method_3780() { return ticks; } // getTicks
	public File method_3831() { return runDirectory; } // getRunDirectory
	public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); } // getWorld
	/**
	 * Every server returns the same shared registry manager here; the real one returns this
	 * server's own combined dynamic registries.
	 */
	public class_5455 method_30611() { return class_5455.INSTANCE; } // getRegistryManager
	private final class_1928 gameRules = new class_1928();
	public class_1928 method_3767() { return gameRules; } // getGameRules (added by WORLD: ServerWorld.getGameRules reads it)
}
