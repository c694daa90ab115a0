/* Stand-in for Better Combat: AttackHand (the mod's callers only). */
package net.bettercombat.api;

import net.minecraft.class_1799;

/** The swing being made: its attack, its place in the combo, the weapon's attributes and the stack swung. */
public record AttackHand(WeaponAttributes.Attack attack, ComboState combo, boolean isOffHand,
		WeaponAttributes attributes, class_1799 itemStack) {
}
