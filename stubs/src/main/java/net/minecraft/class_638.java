/* Stand-in for Minecraft 1.20.1 (the host): client/world/ClientWorld. The client's copy of a dimension: the entities the host adds from the server, ticked on the client; time; the particles and sounds asked for (kept for reading back). */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** ClientWorld */
public class class_638 extends class_1937 {
	private static final int RECENT_LIMIT = 256;

	/** A particle asked for at (x, y, z) with a velocity. */
	public record Particle(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {}

	/** A sound played on the client. */
	public record PlayedSound(class_3414 sound, class_3419 category, double x, double y, double z, float volume, float pitch) {}

	private final class_310 client;
	private final class_1928 gameRules = new class_1928();
	private final class_1863 recipeManager = new class_1863();
	private final Map<Long, class_2586> blockEntities = new LinkedHashMap<>();
	private final Deque<Particle> recentParticles = new ArrayDeque<>();
	private final Map<class_2396<?>, Integer> particleCounts = new ConcurrentHashMap<>();
	private final Deque<PlayedSound> recentSounds = new ArrayDeque<>();

	/** The client world of the dimension registryKey. */
	public class_638(class_310 client, class_5321<class_1937> registryKey) {
		super(registryKey, true);
		this.client = client;
	}

	@Override public class_1928 method_8450() { return gameRules; } // getGameRules
	@Override public class_1863 method_8433() { return recipeManager; } // getRecipeManager

	// ---- entities ----

	/** addEntity: the client copy of the entity with this id (one already under the id is discarded first). */
	public void method_2942(int id, class_1297 entity) {
		method_2945(id, class_1297.class_5529.field_26999);
		if (entity.method_5628() != id) entity.method_5838(id);
		standinAddEntity(entity);
	}

	/** removeEntity */
	public void method_2945(int id, class_1297.class_5529 reason) {
		class_1297 entity = method_8469(id);
		if (entity == null) return;
		entity.method_31745(reason);
		standinRemoveEntity(entity);
	}

	/** getEntities: every entity the client has now. */
	public Iterable<class_1297> method_18112() { return standinEntities(); }

	/** Host view: the number of entities the client has. */
	public int method_18120() { return standinEntities().size(); } // getRegularEntityCount

	@Override
	public List<class_742> method_18456() { // getPlayers
		List<class_742> players = new ArrayList<>();
		for (class_1297 e : standinEntities()) if (e instanceof class_742 p) players.add(p);
		return players;
	}

	/** tick: world time (the host may set it from the server's with setTime). */
	public void method_8441(BooleanSupplier shouldKeepTicking) {
		time++;
		if (method_8450().method_8355(class_1928.field_19396)) timeOfDay++;
	}

	/** Host: the time and time of day, from the server's world. */
	public void setTime(long time, long timeOfDay) {
		this.time = time;
		this.timeOfDay = timeOfDay;
	}

	/** tickEntities: each entity (riders too: the stand-in has no riding tick) remembers its last position, ages and ticks (client side). */
	public void method_18116() {
		for (class_1297 entity : standinEntities()) {
			if (!entity.method_31481()) method_18646(entity);
		}
	}

	/** tickEntity */
	public void method_18646(class_1297 entity) {
		entity.method_22862();
		entity.field_6012++;
		entity.method_5773();
	}

	// ---- block entities ----

	@Override
	public void method_8438(class_2586 be) { // addBlockEntity
		super.method_8438(be);
		if (super.method_8321(be.method_11016()) == be) blockEntities.put(be.method_11016().method_10063(), be);
	}

	@Override
	public void method_8544(class_2338 pos) { // removeBlockEntity
		super.method_8544(pos);
		blockEntities.remove(pos.method_10063());
	}

	/** Host view: the block entities the client world holds (what block entity renderers draw). */
	public List<class_2586> blockEntities() {
		blockEntities.values().removeIf(class_2586::method_11015);
		return List.copyOf(blockEntities.values());
	}

	// ---- particles and sounds ----

	@Override
	public void method_8406(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) { // addParticle
		// Only recorded and counted; the game hands the particle to the world renderer to spawn
		// it.
		recentParticles.addLast(new Particle(parameters, x, y, z, velocityX, velocityY, velocityZ));
		if (recentParticles.size() > RECENT_LIMIT) recentParticles.removeFirst();
		particleCounts.merge(parameters.method_10295(), 1, Integer::sum);
	}

	@Override
	public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) { // playSound
		// Only recorded; the game also plays the sound and delays it when useDistance is set and
		// it is far off, while useDistance is ignored here.
		recentSounds.addLast(new PlayedSound(sound, category, x, y, z, volume, pitch));
		if (recentSounds.size() > RECENT_LIMIT) recentSounds.removeFirst();
	}

	/** playSound: heard here only when it comes from the local player (the server plays the others' to this client). */
	@Override
	public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		if (except == client.field_1724) method_8486(x, y, z, sound, category, volume, pitch, false);
	}

	/** Host view: the last particles asked for (oldest first). */
	public List<Particle> recentParticles() { return Collections.unmodifiableList(new ArrayList<>(recentParticles)); }

	/** Host view: how many particles of type were asked for. */
	public int particleCount(class_2396<?> type) { return particleCounts.getOrDefault(type, 0); }

	/** Host view: the last sounds played on the client (oldest first). */
	public List<PlayedSound> recentSounds() { return Collections.unmodifiableList(new ArrayList<>(recentSounds)); }
}
