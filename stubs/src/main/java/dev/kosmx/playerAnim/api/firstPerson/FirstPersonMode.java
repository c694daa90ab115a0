/* Stand-in for playerAnimator: FirstPersonMode (the mod's callers only). */
package dev.kosmx.playerAnim.api.firstPerson;

/** How an animation shows in first person. */
public enum FirstPersonMode {
	/** Not shown in first person (the default). */
	NONE,
	/** Shown on the third-person model, with the parts the configuration allows. */
	THIRD_PERSON_MODEL
}
