/* Stand-in for Better Combat: ComboState (AttackHand.combo(), read by the mod). */
package net.bettercombat.api;

/** Which swing of the combo this is: current counts from 1 up to total. */
public record ComboState(int current, int total) {
}
