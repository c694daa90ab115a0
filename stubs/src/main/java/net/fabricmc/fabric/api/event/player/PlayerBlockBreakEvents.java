/* Stand-in for Fabric API: PlayerBlockBreakEvents (the mod's callers only). */
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public final class PlayerBlockBreakEvents {
	private PlayerBlockBreakEvents() {}

	/** Asked by the host on the server before a player breaks a block. false keeps the block; listeners stop at the first false. */
	public static final Event<Before> BEFORE = EventFactory.createArrayBacked(Before.class, listeners -> (world, player, pos, state, blockEntity) -> {
		for (Before l : listeners) {
			if (!l.beforeBlockBreak(world, player, pos, state, blockEntity)) return false;
		}
		return true;
	});

	/** Fired by the host on the server after a player has broken a block. */
	public static final Event<After> AFTER = EventFactory.createArrayBacked(After.class, listeners -> (world, player, pos, state, blockEntity) -> {
		for (After l : listeners) l.afterBlockBreak(world, player, pos, state, blockEntity);
	});

	@FunctionalInterface
	public interface Before {
		/** blockEntity may be null. */
		boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
	}

	@FunctionalInterface
	public interface After {
		/** blockEntity may be null. */
		void afterBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
	}
}
