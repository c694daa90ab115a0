/* Stand-in for playerAnimator: IAnimation (the mod's callers only). */
package dev.kosmx.playerAnim.api.layered;

/** Something that plays on a player's model, one tick at a time. */
public interface IAnimation {
	/** Whether it still plays. */
	boolean isActive();

	/** Advances it by one client tick. */
	void tick();
}
