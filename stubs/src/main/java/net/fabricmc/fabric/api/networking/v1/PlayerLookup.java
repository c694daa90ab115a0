/* Stand-in for Fabric API: PlayerLookup, computed from the server's players and worlds. */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PlayerLookup {
	private PlayerLookup() {}

	/** Chunks a player sees around itself (singleplayer default view distance 10; entities are tracked to one chunk less). */
	private static final int VIEW_DISTANCE = 10;

	/** Every player on the server. */
	public static Collection<class_3222> all(MinecraftServer server) {
		List<class_3222> players = new ArrayList<>();
		for (Object p : server.method_3760().method_14571()) players.add((class_3222) p);
		return players;
	}

	/** The players in world. */
	public static Collection<class_3222> world(class_3218 world) {
		List<class_3222> players = new ArrayList<>();
		for (Object p : world.method_18456()) {
			if (p instanceof class_3222 player) players.add(player);
		}
		return players;
	}

	/**
	 * The players that track entity, which never includes the entity itself: players in its world within the
	 * smaller of its type's tracking range and the view distance, measured horizontally.
	 */
	public static Collection<class_3222> tracking(class_1297 entity) {
		List<class_3222> players = new ArrayList<>();
		// A non-server world gives an empty list here, where Fabric throws
		// IllegalArgumentException; and Fabric returns the players the world's entity tracker
		// really lists, not this horizontal distance estimate with a fixed view distance.
		if (!(entity.method_37908() instanceof class_3218 world)) return players;
		double range = Math.min(entity.method_5864().method_18387() * 16, (VIEW_DISTANCE - 1) * 16);
		class_243 at = entity.method_19538();
		for (class_3222 p : world(world)) {
			if (p == entity) continue;
			class_243 pos = p.method_19538();
			double dx = pos.field_1352 - at.field_1352, dz = pos.field_1350 - at.field_1350;
			if (dx * dx + dz * dz <= range * range) players.add(p);
		}
		return players;
	}

	/** The players in world within radius of pos. */
	public static Collection<class_3222> around(class_3218 world, class_243 pos, double radius) {
		List<class_3222> players = new ArrayList<>();
		for (class_3222 p : world(world)) {
			if (p.method_19538().method_1025(pos) <= radius * radius) players.add(p);
		}
		return players;
	}
}
