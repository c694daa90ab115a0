/* Stand-in for Better Combat: WeaponAttributes (the mod's callers only). */
package net.bettercombat.api;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * How a weapon swings: its category, whether it takes both hands, its reach and its combo of attacks.
 * Read from data/<namespace>/weapon_attributes/<item>.json by WeaponRegistry.
 */
public final class WeaponAttributes {
	private final double attackRange;
	private final boolean twoHanded;
	@Nullable
	private final String category;
	/**
	 * Each Attack here keeps only its animation, upswing and angle, but a Better Combat attack
	 * also carries a damage multiplier, a hitbox shape, conditions and sounds.
	 */
	private final List<Attack> attacks;

	public WeaponAttributes(double attackRange, boolean twoHanded, @Nullable String category, List<Attack> attacks) {
		this.attackRange = attackRange;
		this.twoHanded = twoHanded;
		this.category = category;
		this.attacks = List.copyOf(attacks);
	}

	/** Reach in blocks. */
	public double attackRange() {
		return attackRange;
	}

	public boolean isTwoHanded() {
		return twoHanded;
	}

	@Nullable
	public String category() {
		return category;
	}

	/** The combo, in order; the n-th swing of a combo uses attack n (mod the count). */
	public List<Attack> attacks() {
		return attacks;
	}

	/**
	 * One swing: the animation id played, the fraction of the swing spent winding up before it hits (0..1),
	 * and the width of the hit cone in degrees (360 hits all around).
	 */
	public record Attack(String animation, float upswing, float angle) {
	}
}
