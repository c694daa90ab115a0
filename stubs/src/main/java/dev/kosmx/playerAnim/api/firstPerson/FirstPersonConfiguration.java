/* Stand-in for playerAnimator: FirstPersonConfiguration (the mod's callers only). */
package dev.kosmx.playerAnim.api.firstPerson;

/** Which arms and held items show while an animation plays in first person. */
public record FirstPersonConfiguration(boolean showRightArm, boolean showLeftArm, boolean showRightItem,
		boolean showLeftItem) {
}
