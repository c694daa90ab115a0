/* Stand-in for playerAnimator: KeyframeAnimation (the mod's callers only). */
package dev.kosmx.playerAnim.core.data;

/**
 * A loaded animation. The stand-in keeps its id, its length in ticks and whether it loops; it holds no
 * keyframes (nothing is drawn). Loaded by PlayerAnimationRegistry from assets/<ns>/player_animation/<name>.json.
 */
public final class KeyframeAnimation {
	public final String id;
	/** Ticks from start to end. */
	public final int length;
	public final boolean loop;

	public KeyframeAnimation(String id, int length, boolean loop) {
		this.id = id;
		this.length = length;
		this.loop = loop;
	}

	@Override
	public String toString() {
		return "KeyframeAnimation[" + id + ", " + length + " ticks" + (loop ? ", loop]" : "]");
	}
}
