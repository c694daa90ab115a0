/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/FishingBobberEntity. Plain: only what the mod uses. */
package net.minecraft;

/**
 * FishingBobberEntity: the hook cast by a player's fishing rod. It flies with gravity and stops on what it hits;
 * it is removed when its owner no longer holds a rod or is more than 32 blocks away (removeIfInvalid).
 */
public class class_1536 extends class_1676 {
	private final int luckOfTheSeaLevel;
	private final int lureLevel;
	private class_1297 hookedEntity;
	private boolean stopped;

	public class_1536(class_1299<? extends class_1536> type, class_1937 world) { this(type, world, 0, 0); }
	private class_1536(class_1299<? extends class_1536> type, class_1937 world, int luckOfTheSeaLevel, int lureLevel) {
		super(type, world);
		this.luckOfTheSeaLevel = Math.max(0, luckOfTheSeaLevel);
		this.lureLevel = Math.max(0, lureLevel);
	}
	public class_1536(class_1657 thrower, class_1937 world, int luckOfTheSeaLevel, int lureLevel) {
		this(class_1299.field_6103, world, luckOfTheSeaLevel, lureLevel);
		method_7432(thrower);
		double yaw = thrower.method_36454() * (Math.PI / 180.0), pitch = thrower.method_36455() * (Math.PI / 180.0);
		double cy = Math.cos(-yaw - Math.PI), sy = Math.sin(-yaw - Math.PI), cp = -Math.cos(-pitch), sp = Math.sin(-pitch);
		method_5808(thrower.method_23317() - sy * 0.3, thrower.method_23320(), thrower.method_23321() - cy * 0.3, thrower.method_36454(), thrower.method_36455());
		class_243 v = new class_243(-sy, Math.max(-5.0, Math.min(5.0, -(sp / cp))), -cy);
		double len = v.method_1033();
		v = v.method_18805(0.6 / len + field_5974.method_43059() * 0.0045, 0.6 / len + field_5974.method_43059() * 0.0045,
				0.6 / len + field_5974.method_43059() * 0.0045);
		method_18799(v);
		method_26962();
		thrower.field_7513 = this;
	}

	/**
	 * Empty here; Minecraft registers the hooked entity id and caught-fish flag, which sync the
	 * hook to clients.
	 */
	@Override protected void method_5693() { }
	public class_1657 method_6947() { return method_24921() instanceof class_1657 p ? p : null; } // getPlayerOwner
	public class_1297 method_26957() { return hookedEntity; } // getHookedEntity

	/**
	 * Minecraft's bobber also floats and bobs in water and counts down to a fish bite; this stub
	 * only flies and stops.
	 */
	@Override
	public void method_5773() { // tick
		super.method_5773();
		class_1657 player = method_6947();
		if (player == null) {
			method_31472();
			return;
		}
		if (!method_37908().field_9236 && method_6959(player)) return;
		if (hookedEntity != null) {
			if (hookedEntity.method_31481()) hookedEntity = null;
			else method_5814(hookedEntity.method_23317(), hookedEntity.method_23323(0.8), hookedEntity.method_23321());
			return;
		}
		if (!stopped) {
			class_239 hit = standinFindHit();
			if (hit.method_17783() != class_239.class_240.field_1333) method_7488(hit);
		}
		if (!stopped) {
			standinMove(method_18798());
			method_26962();
			method_18799(method_18798().method_1031(0.0, -0.03, 0.0).method_1021(0.92));
			if (method_24828() || field_5976) stopped = true;
		}
	}
	@Override protected void method_7454(class_3966 hit) { // onEntityHit
		if (!method_37908().field_9236) hookedEntity = hit.method_17782();
	}
	@Override protected void method_24920(class_3965 hit) { // onBlockHit
		method_18799(method_18798().method_1029().method_1021(hit.method_17785(this)));
		stopped = true;
	}

	/** removeIfInvalid: removes the bobber unless its owner is alive, near and holds a fishing rod (the vanilla Items.FISHING_ROD). */
	private boolean method_6959(class_1657 player) {
		class_1792 fishingRod = class_7923.field_41178.method_10223(new class_2960("minecraft", "fishing_rod"));
		boolean rod = player.method_6047().method_31574(fishingRod) || player.method_6079().method_31574(fishingRod);
		if (!player.method_31481() && player.method_5805() && rod && method_5858(player) <= 1024.0) return false;
		method_31472();
		return true;
	}

	/** use: reels the hook in; a hooked entity is pulled toward the player. Returns the rod damage. */
	public int method_6957(class_1799 usedItem) {
		class_1657 player = method_6947();
		if (method_37908().field_9236 || player == null || method_6959(player)) return 0;
		// With no fish bite in this stub, reeling in never gives loot; Minecraft drops fishing
		// loot and returns 1 when a fish is on the hook.
		int damage = 0;
		if (hookedEntity != null) {
			class_243 pull = new class_243(player.method_23317() - method_23317(), player.method_23318() - method_23318(), player.method_23321() - method_23321())
					.method_1021(0.1);
			hookedEntity.method_18799(hookedEntity.method_18798().method_1019(pull));
			damage = hookedEntity instanceof class_1542 ? 3 : 5;
		} else if (method_24828() || stopped) {
			damage = 2;
		}
		method_31472();
		return damage;
	}

	@Override
	public void method_5650(class_1297.class_5529 reason) { // remove
		class_1657 player = method_6947();
		if (player != null && player.field_7513 == this) player.field_7513 = null;
		super.method_5650(reason);
	}
}
