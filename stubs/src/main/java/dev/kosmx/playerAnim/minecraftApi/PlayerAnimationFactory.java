/* Stand-in for playerAnimator: PlayerAnimationFactory (the mod's callers only). */
package dev.kosmx.playerAnim.minecraftApi;

import java.util.ArrayList;
import java.util.List;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.class_2960;
import net.minecraft.class_742;

/** Makes one player's animation for a layer id; run once per client player, when its data is first asked for. */
@FunctionalInterface
public interface PlayerAnimationFactory {
	FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

	IAnimation invoke(class_742 player);

	final class FactoryHolder {
		record Entry(class_2960 id, int priority, PlayerAnimationFactory factory) {}

		final List<Entry> factories = new ArrayList<>();

		private FactoryHolder() {
		}

		/** Every client player gets the factory's animation under id, as a layer at priority. */
		public void registerFactory(class_2960 id, int priority, PlayerAnimationFactory factory) {
			factories.add(new Entry(id, priority, factory));
		}
	}
}
