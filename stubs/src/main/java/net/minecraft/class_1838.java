/* Stand-in for Minecraft 1.20.1 (the host): item/ItemUsageContext. Plain: only what the mod uses. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** ItemUsageContext: who used which stack in which hand on which block face (the host builds one per block use). */
public class class_1838 {
	@Nullable private final class_1657 player;
	private final class_1268 hand;
	private final class_3965 hit;
	private final class_1937 world;
	private final class_1799 stack;

	public class_1838(class_1657 player, class_1268 hand, class_3965 hit) {
		this(player.method_37908(), player, hand, player.method_5998(hand), hit);
	}

	protected class_1838(class_1937 world, @Nullable class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
		this.player = player;
		this.hand = hand;
		this.hit = hit;
		this.stack = stack;
		this.world = world;
	}

	protected final class_3965 method_30344() { return hit; } // getHitResult
	public class_2338 method_8037() { return hit.method_17777(); } // getBlockPos
	public class_2350 method_8038() { return hit.method_17780(); } // getSide
	public class_243 method_17698() { return hit.method_17784(); } // getHitPos
	public boolean method_17699() { return hit.method_17781(); } // hitsInsideBlock
	public class_1799 method_8041() { return stack; } // getStack
	@Nullable public class_1657 method_8036() { return player; } // getPlayer
	public class_1268 method_20287() { return hand; } // getHand
	/**
	 * Unlike vanilla, there are no player facing, yaw or sneaking (shouldCancelInteraction)
	 * queries.
	 */
	public class_1937 method_8045() { return world; } // getWorld
}
