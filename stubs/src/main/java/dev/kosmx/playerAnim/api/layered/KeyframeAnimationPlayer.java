/* Stand-in for playerAnimator: KeyframeAnimationPlayer (the mod's callers only). */
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

/** Plays one KeyframeAnimation from its first tick to its last (or forever when it loops). */
public class KeyframeAnimationPlayer implements IAnimation {
	private final KeyframeAnimation data;
	private int tick;
	private FirstPersonMode firstPersonMode = FirstPersonMode.NONE;
	private FirstPersonConfiguration firstPersonConfiguration = new FirstPersonConfiguration(false, false, false, false);

	public KeyframeAnimationPlayer(KeyframeAnimation data) {
		this.data = data;
	}

	public KeyframeAnimation getData() {
		return data;
	}

	/** Ticks played so far. */
	public int getTick() {
		return tick;
	}

	@Override
	public boolean isActive() {
		return data.loop || tick < data.length;
	}

	@Override
	public void tick() {
		// A looping animation's tick count grows without end here, but playerAnimator's player
		// jumps back to the loop's return tick instead.
		if (isActive()) tick++;
	}

	public KeyframeAnimationPlayer setFirstPersonMode(FirstPersonMode mode) {
		this.firstPersonMode = mode;
		return this;
	}

	public FirstPersonMode getFirstPersonMode() {
		return firstPersonMode;
	}

	public KeyframeAnimationPlayer setFirstPersonConfiguration(FirstPersonConfiguration configuration) {
		this.firstPersonConfiguration = configuration;
		return this;
	}

	public FirstPersonConfiguration getFirstPersonConfiguration() {
		return firstPersonConfiguration;
	}
}
