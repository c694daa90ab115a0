/* Stand-in for Minecraft 1.20.1 (the host): server/world/ServerWorld. Plain: only what the mod uses. */
package net.minecraft;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

/**
 * ServerWorld: a world of the server. Its tick advances the clocks and the weather and ticks every entity; the
 * players in it are kept apart; particles asked for are kept in a short list and counted per nearby player.
 */
public class class_3218 extends class_1937 implements class_5425 {
	private static final int RECENT_LIMIT = 256;

	private final MinecraftServer server;
	private final List<class_3222> players = new ArrayList<>();
	private final class_26 persistentStateManager;
	private final Set<Long> forcedChunks = new HashSet<>();
	private final Deque<Particle> recentParticles = new ArrayDeque<>();
	private class_1863 recipeManager;
	private boolean raining;
	private boolean thundering;

	/** A world of the server for the dimension; its persistent states live under the run directory's world folder. */
	public class_3218(MinecraftServer server, class_5321<class_1937> key) {
		super(key, false);
		this.server = server;
		this.persistentStateManager = new class_26(dataDirectory(server, key));
	}

	private static File dataDirectory(MinecraftServer server, class_5321<class_1937> key) {
		File run = server == null ? null : server.method_3831();
		if (run == null) return null;
		File world = new File(run, "world");
		if (key != field_25179) world = new File(world, "dimensions/" + key.method_29177().method_12836() + "/" + key.method_29177().method_12832());
		return new File(world, "data");
	}

	@Override public class_3218 method_8410() { return this; } // toServerWorld
	@Override public MinecraftServer method_8503() { return server; } // getServer
	public class_26 method_17983() { return persistentStateManager; } // getPersistentStateManager

	/** getGameRules: the server's rules (shared by its worlds). */
	@Override public class_1928 method_8450() { return server.method_3767(); }

	@Override public class_1863 method_8433() { // getRecipeManager
		// Each world builds its own recipe manager here. In the game, every world returns the
		// server's single recipe manager.
		if (recipeManager == null) recipeManager = new class_1863();
		return recipeManager;
	}

	// ---- ticking ----

	/**
	 * tick: time +1 (and the time of day, while doDaylightCycle holds; other dimensions share the overworld's, which
	 * ticks first), rain and thunder fade toward their
	 * setting, then every entity is ticked (age +1, then tick(); riders after their vehicle; entities spawned
	 * meanwhile wait for the next tick); removed ones have already left the index.
	 */
	public void method_18765(BooleanSupplier shouldKeepTicking) {
		class_3218 overworld = server.method_30002();
		if (overworld == this) {
			time++;
			if (method_8450().method_8355(class_1928.field_19396)) timeOfDay++;
		} else {
			time = overworld.time;
			timeOfDay = overworld.timeOfDay;
		}
		rainGradient = approach(rainGradient, raining ? 1.0F : 0.0F);
		thunderGradient = approach(thunderGradient, thundering ? 1.0F : 0.0F);
		for (class_1297 entity : standinEntities()) {
			if (entity.method_31481() || entity.method_37908() != this || entity.method_5765()) continue;
			tickEntity(entity);
		}
	}

	/** tickEntity: resetPosition, age +1, tick(); then its passengers, each after its vehicle. */
	private void tickEntity(class_1297 entity) {
		entity.method_22862();
		entity.field_6012++;
		entity.method_5773();
		for (class_1297 passenger : entity.method_5685())
			if (!passenger.method_31481() && passenger.method_5854() == entity && passenger.method_37908() == this) tickEntity(passenger);
	}

	private static float approach(float value, float target) {
		return value < target ? Math.min(target, value + 0.01F) : Math.max(target, value - 0.01F);
	}

	public void method_29199(long timeOfDay) { this.timeOfDay = timeOfDay; } // setTimeOfDay

	/** setWeather: clear, rain or thunder from now on (durations are not counted down: weather does not cycle). */
	public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
		this.raining = raining;
		this.thundering = thundering;
	}

	// ---- entities and players ----

	/** spawnEntity: the entity joins this world; Fabric's ENTITY_LOAD fires. */
	@Override public boolean method_8649(class_1297 entity) {
		return addEntity(entity);
	}

	private boolean addEntity(class_1297 entity) {
		if (!standinAddEntity(entity)) return false;
		if (entity instanceof class_3222 player && !players.contains(player)) players.add(player);
		ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
		return true;
	}

	@Override protected void standinRemoveEntity(class_1297 entity) {
		super.standinRemoveEntity(entity);
		if (entity instanceof class_3222 player) players.remove(player);
	}

	/** onPlayerConnected: a player who joined the game is placed in this world. */
	public void method_18213(class_3222 player) { addEntity(player); }

	/** onPlayerChangeDimension: a player moved here through a portal or moveToWorld. */
	public void method_18211(class_3222 player) { addEntity(player); }

	/** onPlayerTeleport: a player arrives from another world. */
	public void method_18207(class_3222 player) { addEntity(player); }

	/** onPlayerRespawned: a respawned player (a new player entity) is placed in this world. */
	public void method_18215(class_3222 player) { addEntity(player); }

	/** removePlayer: the player leaves this world (disconnects or moves to another world). */
	public void method_18770(class_3222 player, class_1297.class_5529 reason) {
		player.method_31745(reason);
		standinRemoveEntity(player);
	}

	/**
	 * This returns a copy, so changing it leaves the world's list alone. The game's getPlayers
	 * hands back the world's own live list.
	 */
	@Override public List<class_3222> method_18456() { return new ArrayList<>(players); } // getPlayers

	/** getPlayers(predicate) */
	public List<class_3222> method_18766(Predicate<? super class_3222> predicate) {
		List<class_3222> out = new ArrayList<>();
		for (class_3222 p : players) if (predicate.test(p)) out.add(p);
		return out;
	}

	public class_1297 method_14190(UUID uuid) { return standinEntity(uuid); } // getEntity

	public Iterable<class_1297> method_27909() { return standinEntities(); } // iterateEntities

	/** getEntitiesByType(filter, predicate): every entity of the world the filter accepts. */
	public <T extends class_1297> List<? extends T> method_18198(class_5575<class_1297, T> filter, Predicate<? super T> predicate) {
		List<T> out = new ArrayList<>();
		for (class_1297 e : standinEntities()) {
			T t = filter.method_31796(e);
			if (t != null && predicate.test(t)) out.add(t);
		}
		return out;
	}

	// ---- chunks, blocks, edits ----

	/** setChunkForced: true if the chunk's forced state changed (every chunk stays loaded here anyway). */
	public boolean method_17988(int x, int z, boolean forced) {
		long key = ((long) x << 32) | (z & 0xFFFFFFFFL);
		return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
	}

	/** canPlayerModifyAt: inside the world border (a singleplayer world has no spawn protection). */
	@Override public boolean method_8505(class_1657 player, class_2338 pos) {
		// This is a fixed bound, so a border resized with /worldborder changes nothing here. The
		// game checks the world border as it currently is.
		return Math.abs(pos.method_10263()) < 29999984 && Math.abs(pos.method_10260()) < 29999984;
	}

	/** updateListeners: the players in this world get the block entity's update packet, if it has one. */
	@Override public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
		// The packet goes at once to every player in the world, whatever their distance. The game
		// sends block updates through the chunk's holder to the players watching that chunk.
		class_2586 be = newState.method_31709() ? method_8321(pos) : null;
		class_2596<class_2602> packet = be == null ? null : be.method_38235();
		if (packet == null) return;
		for (class_3222 p : players) if (p.field_13987 != null) p.field_13987.method_14364(packet);
	}

	// ---- particles ----

	/** A particle burst that was asked for. */
	public record Particle(class_2394 parameters, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) { }

	/** The latest particle bursts asked of this world, oldest first. */
	public List<Particle> standinRecentParticles() { return Collections.unmodifiableList(new ArrayList<>(recentParticles)); }

	private void remember(Particle particle) {
		recentParticles.addLast(particle);
		while (recentParticles.size() > RECENT_LIMIT) recentParticles.removeFirst();
	}

	/** spawnParticles: kept, and counted for every player in this world within 32 blocks; returns that count. */
	public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
		remember(new Particle(particle, x, y, z, count, deltaX, deltaY, deltaZ, speed));
		int sent = 0;
		// Players are only counted here, and no particle packet is sent to them. The game sends
		// each nearby player a packet and counts those.
		for (class_3222 p : players) if (near(p, false, x, y, z)) sent++;
		return sent;
	}

	/** spawnParticles for one player: whether that player is near enough (512 blocks when forced, else 32). */
	public <T extends class_2394> boolean method_14166(class_3222 viewer, T particle, boolean force, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
		remember(new Particle(particle, x, y, z, count, deltaX, deltaY, deltaZ, speed));
		return near(viewer, force, x, y, z);
	}

	private boolean near(class_3222 player, boolean force, double x, double y, double z) {
		if (player.method_37908() != this) return false;
		double range = force ? 512.0 : 32.0;
		return player.method_5649(x, y, z) < range * range;
	}
}
