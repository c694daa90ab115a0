/* Stand-in for Better Combat: BetterCombatClientEvents (the mod's callers only). */
package net.bettercombat.api.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

import net.bettercombat.api.AttackHand;
import net.minecraft.class_1297;
import net.minecraft.class_746;

/** Client events of a swing, fired by BetterCombatClient: ATTACK_START when it starts, ATTACK_HIT when it lands. */
public final class BetterCombatClientEvents {
	private BetterCombatClientEvents() {
	}

	public static final Publisher<PlayerAttackStart> ATTACK_START = new Publisher<>();
	public static final Publisher<PlayerAttackHit> ATTACK_HIT = new Publisher<>();

	@FunctionalInterface
	public interface PlayerAttackStart {
		void onPlayerAttackStart(class_746 player, AttackHand hand);
	}

	@FunctionalInterface
	public interface PlayerAttackHit {
		/** targets: every entity the swing hit (may be empty); cursorTarget: the one aimed at, or null. */
		void onPlayerAttackHit(class_746 player, AttackHand hand, List<class_1297> targets, @Nullable class_1297 cursorTarget);
	}

	/** Listeners, called in the order they registered. */
	public static final class Publisher<T> {
		private final List<T> listeners = new CopyOnWriteArrayList<>();

		public void register(T listener) {
			listeners.add(listener);
		}

		public void invoke(Consumer<T> call) {
			for (T listener : listeners) call.accept(listener);
		}
	}
}
