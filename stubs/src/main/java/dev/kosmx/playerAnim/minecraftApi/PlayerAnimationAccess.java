/* Stand-in for playerAnimator: PlayerAnimationAccess (the mod's callers only). */
package dev.kosmx.playerAnim.minecraftApi;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.class_2960;
import net.minecraft.class_742;

/**
 * The animation data of each client player: its layer stack and the layers the registered factories made for
 * it, by id. Made the first time a player is asked for. The host ticks it: once per client tick, for every
 * client player, {@code PlayerAnimationAccess.getPlayerAnimLayer(player).tick()}.
 */
public final class PlayerAnimationAccess {
	private static final Map<class_742, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

	private PlayerAnimationAccess() {
	}

	public static PlayerAssociatedAnimationData getPlayerAssociatedData(class_742 player) {
		return DATA.computeIfAbsent(player, PlayerAssociatedAnimationData::new);
	}

	/** The player's whole stack of layers. */
	public static AnimationStack getPlayerAnimLayer(class_742 player) {
		return getPlayerAssociatedData(player).stack;
	}

	public static final class PlayerAssociatedAnimationData {
		private final AnimationStack stack = new AnimationStack();
		private final Map<class_2960, IAnimation> byId = new HashMap<>();

		private PlayerAssociatedAnimationData(class_742 player) {
			for (PlayerAnimationFactory.FactoryHolder.Entry e : PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories) {
				IAnimation animation = e.factory().invoke(player);
				if (animation == null) continue;
				byId.put(e.id(), animation);
				stack.addAnimLayer(e.priority(), animation);
			}
		}

		/** The layer a factory made under id, or null. */
		public IAnimation get(class_2960 id) {
			return byId.get(id);
		}
	}
}
