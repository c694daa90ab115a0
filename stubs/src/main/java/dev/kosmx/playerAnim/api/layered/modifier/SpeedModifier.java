/* Stand-in for playerAnimator: SpeedModifier (the mod's callers only). */
package dev.kosmx.playerAnim.api.layered.modifier;

/** Plays the wrapped animation at a different speed: 0.5 advances it one tick every two. */
public class SpeedModifier extends AbstractModifier {
	public final float speed;
	private float pending;

	public SpeedModifier(float speed) {
		this.speed = speed;
	}

	@Override
	public void tick() {
		pending += speed;
		while (pending >= 1f) {
			pending -= 1f;
			super.tick();
		}
	}
}
