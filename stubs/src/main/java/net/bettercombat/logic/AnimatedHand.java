/* Stand-in for Better Combat: AnimatedHand (a field of the AttackAnimation packet). */
package net.bettercombat.logic;

/** Which hand an attack animation is played for; sent as its ordinal. */
public enum AnimatedHand {
	MAIN_HAND, OFF_HAND, TWO_HANDED;

	public static AnimatedHand from(boolean isOffHand, boolean isTwoHanded) {
		return isTwoHanded ? TWO_HANDED : isOffHand ? OFF_HAND : MAIN_HAND;
	}
}
