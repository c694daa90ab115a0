/* Stand-in for Better Combat: AttackAnimationSubStack (the layer its attack animations play on). */
package net.bettercombat.client.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import net.minecraft.class_2960;

/**
 * A client player's attack animation layer. Every client player carries one (a field of
 * AbstractClientPlayerEntity, class_742); BetterCombatClient adds its {@code base} to the player's animation stack.
 */
public class AttackAnimationSubStack {
	public final ModifierLayer<IAnimation> base = new ModifierLayer<>();

	/** Plays the animation with this id; false (and the layer is left idle) when no such animation is loaded. */
	public boolean play(String animationId) {
		KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(new class_2960(animationId));
		// The animation plays here at its own speed, but Better Combat stretches it to the swing's
		// length with a speed modifier on this layer.
		base.setAnimation(animation == null ? null : new KeyframeAnimationPlayer(animation));
		return animation != null;
	}

	public void stop() {
		base.setAnimation(null);
	}
}
