/* Stand-in for Spell Engine: AnimationRegistry (the mod's callers only). */
package net.spell_engine.client.animation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Player animations by id ("namespace:name"): the animation files playerAnimator loaded from the mods' assets. */
public final class AnimationRegistry {
	private AnimationRegistry() {}

	private static final Logger LOG = LoggerFactory.getLogger("spell_engine");

	public static final Map<String, KeyframeAnimation> animations = new ConcurrentHashMap<>();

	public static KeyframeAnimation getOrWarn(String id) {
		if (animations.isEmpty()) animations.putAll(dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry.all());
		KeyframeAnimation animation = animations.get(id);
		if (animation == null) LOG.warn("Animation {} not found", id);
		return animation;
	}
}
