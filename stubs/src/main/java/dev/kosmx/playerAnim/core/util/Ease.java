/* Stand-in for playerAnimator: Ease (the mod's callers only). */
package dev.kosmx.playerAnim.core.util;

/** Easing curves: map progress 0..1 to a weight 0..1. */
public enum Ease {
	/**
	 * Only OUTSINE exists in this stub, but playerAnimator's Ease has a full set of curves, such
	 * as linear, sine, cubic and others, each in in, out and in-out forms.
	 */
	OUTSINE;

	public float invoke(float t) {
		t = Math.max(0f, Math.min(1f, t));
		return (float) Math.sin(t * Math.PI / 2);
	}
}
