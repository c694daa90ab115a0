/* Stand-in for Minecraft 1.20.1 (the host): world/World. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

/**
 * World: blocks in a sparse map over a per-dimension generator (the overworld is flat: stone up to y=59, dirt
 * 60-62, grass_block 63, air above; other dimensions are void), block entities, entities by uuid and id, time,
 * weather, light from the sky and from luminous blocks. Sounds asked for are kept in a short list.
 */
public abstract class class_1937 implements class_1936, AutoCloseable {
	public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld")); // OVERWORLD
	public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, new class_2960("the_nether")); // NETHER
	public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, new class_2960("the_end")); // END
	private static final int RECENT_LIMIT = 256;

	public final class_5819 field_9229 = class_5819.method_43049(new java.util.Random().nextLong()); // random
	public final boolean field_9236; // isClient
	private final class_5321<class_1937> registryKey;
	private final class_2874 dimension;
	private final boolean flat;
	private class_6880<class_1959> biome = class_6880.method_40223(class_1959.PLAINS);
	private final Map<Long, class_2680> blocks = new HashMap<>();
	private final Map<Long, class_2586> blockEntities = new HashMap<>();
	private final Map<Long, Integer> columnTops = new HashMap<>();
	private final Set<Long> lightSources = new HashSet<>();
	private final Map<UUID, class_1297> entitiesByUuid = new LinkedHashMap<>();
	private final Map<Integer, class_1297> entitiesById = new HashMap<>();
	private final Deque<Sound> recentSounds = new ArrayDeque<>();
	protected long time;
	protected long timeOfDay;
	protected float rainGradient;
	protected float thunderGradient;
	private class_1267 difficulty = class_1267.field_5802;
	private class_2338 spawnPos = new class_2338(0, 64, 0);
	private class_8109 damageSources;

	/** A world of the given dimension: the overworld is generated flat, every other dimension is void. */
	protected class_1937(class_5321<class_1937> registryKey, boolean isClient) {
		this.registryKey = registryKey;
		this.field_9236 = isClient;
		// Every world gets the OVERWORLD dimension type, whatever its key. In Minecraft the nether
		// and the end have their own types, with other height ranges, sky light and ceilings.
		this.dimension = class_2874.OVERWORLD;
		this.flat = registryKey == field_25179;
	}

	// ---- generator ----

	/** The generated state: the flat layers of the overworld, or air. */
	private class_2680 generated(int y) {
		if (!flat || y > 63) return class_2246.field_10124.method_9564();
		if (y == 63) return class_2246.field_10219.method_9564();
		if (y >= 60) return class_2246.field_10566.method_9564();
		return class_2246.field_10340.method_9564();
	}

	/** The highest y the generator fills (below the bottom if none). */
	private int generatedTop() { return flat ? 63 : method_31607() - 1; }

	private static long column(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }

	private int columnTop(int x, int z) { return Math.max(generatedTop(), columnTops.getOrDefault(column(x, z), method_31607() - 1)); }

	// ---- heights ----

	@Override public int method_31607() { return dimension.minY(); } // getBottomY
	@Override public int method_31605() { return dimension.height(); } // getHeight

	@Override public int method_8624(class_2902.class_2903 heightmap, int x, int z) { // getTopY
		for (int y = Math.min(columnTop(x, z), method_31600() - 1); y >= method_31607(); y--)
			if (heightmap.method_16402().test(method_8320(new class_2338(x, y, z)))) return y + 1;
		return method_31607();
	}

	// ---- blocks ----

	@Override public class_2680 method_8320(class_2338 pos) { // getBlockState
		if (method_31606(pos)) return class_2246.field_10124.method_9564();
		class_2680 state = blocks.get(pos.method_10063());
		return state != null ? state : generated(pos.method_10264());
	}

	/** The blocks that differ from the generator, by packed position (what the host sends a client's world). */
	public Map<Long, class_2680> standinBlocks() { return Collections.unmodifiableMap(blocks); }

	@Override public class_3610 method_8316(class_2338 pos) { // getFluidState
		return method_31606(pos) ? class_3610.EMPTY : method_8320(pos).method_26227();
	}

	@Override public boolean method_16358(class_2338 pos, Predicate<class_2680> state) { return state.test(method_8320(pos)); } // testBlockState

	public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); } // setBlockState

	/**
	 * setBlockState: stores the state; the old block's onStateReplaced runs (it drops its block entity if the block
	 * changes), then the new one's onBlockAdded, and a block entity is made for blocks that have one. Flag 2 tells
	 * the listeners (clients); neighbours are not updated (no block reacts to them in the stand-in).
	 */
	@Override public boolean method_30092(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth) {
		if (method_31606(pos)) return false;
		class_2338 p = pos.method_10062();
		class_2680 old = method_8320(p);
		if (old == state) return false;
		store(p, state);
		boolean moved = (flags & 64) != 0;
		if (!field_9236) old.method_26170(this, p, state, moved);
		else if (!old.method_27852(state.method_26204()) && old.method_31709()) method_8544(p);
		if (!method_8320(p).method_27852(state.method_26204())) return false;
		if (!field_9236) state.method_26182(this, p, old, moved);
		if (state.method_31709()) {
			class_2586 be = blockEntities.get(p.method_10063());
			if (be == null) {
				be = ((class_2343) state.method_26204()).method_10123(p, state);
				if (be != null) method_8438(be);
			} else {
				be.method_31664(state);
			}
		}
		if (method_8320(p) == state && (flags & 2) != 0 && (!field_9236 || (flags & 4) == 0)) method_8413(p, old, state, flags);
		return true;
	}

	private void store(class_2338 pos, class_2680 state) {
		long key = pos.method_10063();
		if (state == generated(pos.method_10264())) blocks.remove(key);
		else blocks.put(key, state);
		if (!state.method_26215()) columnTops.merge(column(pos.method_10263(), pos.method_10260()), pos.method_10264(), Math::max);
		if (state.method_26213() > 0) lightSources.add(key);
		else lightSources.remove(key);
	}

	/** The block a fluid leaves behind (lava stays lava; there is no water block). */
	private static class_2680 blockOf(class_3610 fluid) {
		return fluid.method_15769() || fluid == class_3610.WATER ? class_2246.field_10124.method_9564() : class_2246.field_10164.method_9564();
	}

	@Override public boolean method_8650(class_2338 pos, boolean move) { // removeBlock
		return method_30092(pos, blockOf(method_8316(pos)), 3 | (move ? 64 : 0), 512);
	}

	/** breakBlock: the block goes (its fluid stays), dropping what it gives if asked. */
	@Override public boolean method_30093(class_2338 pos, boolean drop, class_1297 breakingEntity, int maxUpdateDepth) {
		class_2680 state = method_8320(pos);
		if (state.method_26215()) return false;
		class_3610 fluid = method_8316(pos);
		if (drop) {
			class_2586 be = state.method_31709() ? method_8321(pos) : null;
			class_2248.method_9511(state, this, pos, be, breakingEntity, class_1799.field_8037);
		}
		return method_30092(pos, blockOf(fluid), 3, maxUpdateDepth);
	}

	/** updateListeners: a block changed in a way clients should see (the server world tells its players). */
	public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) { }

	public boolean method_8505(class_1657 player, class_2338 pos) { return true; } // canPlayerModifyAt

	// ---- block entities ----

	/** getBlockEntity: the block entity at pos, made now if the block has one and it is missing. */
	@Override public class_2586 method_8321(class_2338 pos) {
		if (method_31606(pos)) return null;
		long key = pos.method_10063();
		class_2586 be = blockEntities.get(key);
		if (be == null) {
			class_2680 state = method_8320(pos);
			if (!state.method_31709()) return null;
			be = ((class_2343) state.method_26204()).method_10123(pos.method_10062(), state);
			if (be == null) return null;
			method_8438(be);
		}
		if (be.method_11015()) {
			blockEntities.remove(key);
			return null;
		}
		return be;
	}

	/** addBlockEntity: kept if its block has a block entity. */
	public void method_8438(class_2586 be) {
		class_2338 pos = be.method_11016();
		if (!method_8320(pos).method_31709()) return;
		be.method_31662(this);
		be.method_10996();
		class_2586 old = blockEntities.put(pos.method_10063(), be);
		if (old != null && old != be) old.method_11012();
	}

	public void method_8544(class_2338 pos) { // removeBlockEntity
		class_2586 be = blockEntities.remove(pos.method_10063());
		if (be != null) be.method_11012();
	}

	// ---- chunks ----

	@Override public boolean method_8393(int chunkX, int chunkZ) { return true; } // isChunkLoaded (every chunk is kept)
	/**
	 * Each call builds a new chunk object, where Minecraft hands back the same loaded chunk.
	 */
	@Override public class_2818 method_8497(int chunkX, int chunkZ) { return new class_2818(this, chunkX, chunkZ); } // getChunk

	// ---- entities ----

	/** Adds an entity to this world's index (spawnEntity, a player joining, a client copy); false if already here. */
	protected boolean standinAddEntity(class_1297 entity) {
		if (entity.method_31481() || entitiesByUuid.containsKey(entity.method_5667())) return false;
		entitiesByUuid.put(entity.method_5667(), entity);
		entitiesById.put(entity.method_5628(), entity);
		entity.method_31471(new class_5569() {
			@Override public void method_31749() { }
			@Override public void method_31750(class_1297.class_5529 reason) { standinRemoveEntity(entity); }
		});
		return true;
	}

	/** Drops an entity from this world's index (it was removed, or left for another world). */
	protected void standinRemoveEntity(class_1297 entity) {
		if (entitiesByUuid.get(entity.method_5667()) == entity) entitiesByUuid.remove(entity.method_5667());
		if (entitiesById.get(entity.method_5628()) == entity) entitiesById.remove(entity.method_5628());
		entity.method_31471(class_5569.field_27243);
	}

	/** The entities in this world now (a copy: ticking or spawning does not disturb it). */
	protected List<class_1297> standinEntities() {
		List<class_1297> list = new ArrayList<>(entitiesByUuid.size());
		for (class_1297 e : entitiesByUuid.values()) if (!e.method_31481()) list.add(e);
		return list;
	}

	protected class_1297 standinEntity(UUID uuid) {
		class_1297 e = entitiesByUuid.get(uuid);
		return e == null || e.method_31481() ? null : e;
	}

	public class_1297 method_8469(int id) { // getEntityById
		class_1297 e = entitiesById.get(id);
		return e == null || e.method_31481() ? null : e;
	}

	@Override public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) { // getOtherEntities
		List<class_1297> out = new ArrayList<>();
		for (class_1297 e : standinEntities())
			if (e != except && e.method_5829().method_994(box) && (predicate == null || predicate.test(e))) out.add(e);
		return out;
	}

	@Override public <T extends class_1297> List<T> method_18023(class_5575<class_1297, T> filter, class_238 box, Predicate<? super T> predicate) { // getEntitiesByType
		List<T> out = new ArrayList<>();
		for (class_1297 e : standinEntities()) {
			T t = filter.method_31796(e);
			if (t != null && e.method_5829().method_994(box) && (predicate == null || predicate.test(t))) out.add(t);
		}
		return out;
	}

	@Override public List<? extends class_1657> method_18456() { // getPlayers
		List<class_1657> out = new ArrayList<>();
		for (class_1297 e : standinEntities()) if (e instanceof class_1657 p) out.add(p);
		return out;
	}

	/** sendEntityStatus: a status byte for the clients' copy of the entity (effects only; nothing to do here). */
	public void method_8421(class_1297 entity, byte status) { }

	// ---- time, weather, light, sky ----

	public long method_8510() { return time; } // getTime
	public long method_8532() { return timeOfDay; } // getTimeOfDay
	public float method_30274(float tickDelta) { return dimension.skyAngle(timeOfDay); } // getSkyAngle
	public int method_30273() { return dimension.moonPhase(timeOfDay); } // getMoonPhase
	public float method_30272() { return dimension.moonSize(timeOfDay); } // getMoonSize
	/**
	 * The delta is ignored here and in the thunder gradient below, where Minecraft blends the
	 * previous tick's value with the current one by the delta.
	 */
	public float method_8430(float delta) { return rainGradient; } // getRainGradient
	public float method_8478(float delta) { return rainGradient * thunderGradient; } // getThunderGradient
	public boolean method_8419() { return method_8430(1.0F) > 0.2F; } // isRaining
	public boolean method_8546() { return dimension.comp_642() && !dimension.hasCeiling() && method_8478(1.0F) > 0.9F; } // isThundering

	/** ambientDarkness: 0 at noon, 11 at midnight, more under rain and thunder. */
	public int method_8594() {
		double rain = 1.0 - method_8430(1.0F) * 5.0F / 16.0;
		double thunder = 1.0 - method_8478(1.0F) * 5.0F / 16.0;
		double sun = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(method_30274(1.0F) * Math.PI * 2)));
		return (int) ((1.0 - sun * rain * thunder) * 11.0);
	}

	public boolean method_8530() { return !dimension.hasFixedTime() && method_8594() < 4; } // isDay
	public boolean method_23886() { return !dimension.hasFixedTime() && !method_8530(); } // isNight

	/** isSkyVisible: no opaque block from here up to the top of the column. */
	@Override public boolean method_8311(class_2338 pos) {
		if (!dimension.comp_642()) return false;
		int top = columnTop(pos.method_10263(), pos.method_10260());
		for (int y = Math.max(pos.method_10264(), method_31607()); y <= top; y++) {
			class_2680 s = method_8320(new class_2338(pos.method_10263(), y, pos.method_10260()));
			if (!s.method_26215() && s.method_26225()) return false;
		}
		return true;
	}

	/** getLightLevel: the brighter of the sky's light (dimmed by night and weather) and the light of nearby blocks. */
	@Override public int method_22339(class_2338 pos) {
		// Sky light is all or nothing here, so a covered spot gets none. In Minecraft, sky light
		// spreads sideways under overhangs and fades one level per block.
		int sky = method_8311(pos) ? 15 - method_8594() : 0;
		return Math.max(0, Math.max(sky, blockLight(pos)));
	}

	/** Light from luminous blocks, one level less per block of distance (walls are not considered). */
	private int blockLight(class_2338 pos) {
		int best = 0;
		for (long key : lightSources) {
			class_2338 src = class_2338.method_10092(key);
			int d = Math.abs(src.method_10263() - pos.method_10263()) + Math.abs(src.method_10264() - pos.method_10264()) + Math.abs(src.method_10260() - pos.method_10260());
			best = Math.max(best, method_8320(src).method_26213() - d);
		}
		return best;
	}

	// ---- the rest of the world's answers ----

	public class_5321<class_1937> method_27983() { return registryKey; } // getRegistryKey
	@Override public class_2874 method_8597() { return dimension; } // getDimension
	/**
	 * One biome answers for every position, where Minecraft looks up the biome stored for that
	 * spot.
	 */
	@Override public class_6880<class_1959> method_23753(class_2338 pos) { return biome; } // getBiome
	/** The host's /fillbiome over the whole world: every column is now the biome with this id (with that id's tags). */
	public void standinSetBiome(class_2960 id) {
		// The entry takes the new id but keeps the plains biome's values, so its temperature stays
		// 0.8 whatever the id.
		biome = new class_6880.class_6883<>(class_5321.method_29179(class_7924.field_41236, id), class_1959.PLAINS);
	}
	@Override public class_5455 method_30349() { return class_5455.INSTANCE; } // getRegistryManager
	@Override public boolean method_8608() { return field_9236; } // isClient
	@Override public class_5819 method_8409() { return field_9229; } // getRandom
	@Override public MinecraftServer method_8503() { return null; } // getServer
	public class_2338 method_43126() { return spawnPos; } // getSpawnPos
	/**
	 * The angle is dropped, where Minecraft stores it with the spawn point.
	 */
	public void method_8554(class_2338 pos, float angle) { this.spawnPos = pos.method_10062(); } // setSpawnPos

	@Override public class_1267 method_8407() { return difficulty; } // getDifficulty
	/** The game's difficulty (the host sets it; it starts at normal). */
	public void standinSetDifficulty(class_1267 difficulty) { this.difficulty = difficulty; }

	@Override public class_1266 method_8404(class_2338 pos) { // getLocalDifficulty
		// Inhabited time is always 0 here, where Minecraft takes it from the chunk at pos.
		return new class_1266(method_8407(), method_8532(), 0L, method_30272());
	}

	public class_8109 method_48963() { // getDamageSources
		if (damageSources == null) damageSources = new class_8109(method_30349());
		return damageSources;
	}

	public abstract class_1928 method_8450(); // getGameRules

	public abstract class_1863 method_8433(); // getRecipeManager

	// ---- sounds and particles ----

	/** A sound that was asked for. */
	public record Sound(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) { }

	/** The latest sounds asked of this world, oldest first. */
	public List<Sound> standinRecentSounds() { return Collections.unmodifiableList(new ArrayList<>(recentSounds)); }

	@Override public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) { // playSound
		method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
	}

	public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) { // playSound
		// The sound only lands in the recent list, where Minecraft's server world sends it to
		// nearby players.
		recentSounds.addLast(new Sound(except, x, y, z, sound, category, volume, pitch));
		while (recentSounds.size() > RECENT_LIMIT) recentSounds.removeFirst();
	}

	/** playSound(x, y, z, ..., useDistance): a sound only this client hears (nothing on a server). */
	public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) { }

	@Override public void method_8406(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) { } // addParticle

	@Override public void close() { }

	@Override public String toString() { return getClass().getSimpleName() + "[" + registryKey.method_29177() + "]"; }
}
