/* Stand-in for Fabric API: FabricEntityTypeBuilder (the mod's callers only). */
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_4048;

/**
 * Builds an EntityType; the mod registers it itself (Registries.ENTITY_TYPE). Defaults as Fabric's: saveable,
 * summonable, not fire immune, tracked 5 chunks away, updated every 3 ticks, size changing(-1, -1).
 */
public class FabricEntityTypeBuilder<T extends class_1297> {
	private final class_1311 spawnGroup;
	private final class_1299.class_4049<T> factory;
	private boolean saveable = true;
	private boolean summonable = true;
	private boolean fireImmune = false;
	private int trackRangeChunks = 5;
	private int trackedUpdateRate = 3;
	private class_4048 dimensions = class_4048.method_18384(-1.0f, -1.0f);

	protected FabricEntityTypeBuilder(class_1311 spawnGroup, class_1299.class_4049<T> factory) {
		this.spawnGroup = spawnGroup;
		this.factory = factory;
	}

	public static <T extends class_1297> FabricEntityTypeBuilder<T> create(class_1311 spawnGroup, class_1299.class_4049<T> factory) {
		return new FabricEntityTypeBuilder<>(spawnGroup, factory);
	}

	public FabricEntityTypeBuilder<T> dimensions(class_4048 dimensions) {
		if (dimensions == null) throw new NullPointerException("dimensions");
		this.dimensions = dimensions;
		return this;
	}

	/** Tracking range in blocks, rounded up to whole chunks. */
	public FabricEntityTypeBuilder<T> trackRangeBlocks(int range) {
		return trackRangeChunks((range + 15) / 16);
	}

	public FabricEntityTypeBuilder<T> trackRangeChunks(int range) {
		this.trackRangeChunks = range;
		return this;
	}

	/** How many ticks apart its position is sent to trackers. */
	public FabricEntityTypeBuilder<T> trackedUpdateRate(int rate) {
		this.trackedUpdateRate = rate;
		return this;
	}

	public FabricEntityTypeBuilder<T> fireImmune() {
		this.fireImmune = true;
		return this;
	}

	public class_1299<T> build() {
		// Fabric's builder also passes whether the entity may spawn far from players (by default
		// for CREATURE and MISC), its allowed spawn blocks and forced velocity updates; this stub
		// passes none of them.
		return new class_1299<>(factory, spawnGroup, saveable, summonable, fireImmune, dimensions, trackRangeChunks, trackedUpdateRate);
	}
}
