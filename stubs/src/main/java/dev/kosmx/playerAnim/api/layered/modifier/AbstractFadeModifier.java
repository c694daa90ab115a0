/* Stand-in for playerAnimator: AbstractFadeModifier (the mod's callers only). */
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Ease;

/**
 * Blends from the animation that played before into the new one over {@code length} ticks. The layer that
 * runs it drops it once it has finished.
 */
public abstract class AbstractFadeModifier extends AbstractModifier {
	protected final int length;
	protected int time;
	/** The animation faded out of (may be null). */
	protected IAnimation from;

	protected AbstractFadeModifier(int length) {
		this.length = length;
	}

	public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
		return new AbstractFadeModifier(length) {
			@Override
			protected float getAlpha(float progress) {
				return ease.invoke(progress);
			}
		};
	}

	/** The weight of the new animation at a progress 0..1 (1 = only the new one shows). */
	protected abstract float getAlpha(float progress);

	public void setBeginAnimation(IAnimation from) {
		this.from = from;
	}

	/** The current weight of the new animation. */
	public float alpha() {
		return length <= 0 ? 1f : getAlpha(Math.min(1f, (float) time / length));
	}

	public boolean isFinished() {
		return time >= length;
	}

	@Override
	public void tick() {
		if (time < length) time++;
		if (from != null && from.isActive()) from.tick();
		super.tick();
	}
}
