/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/EntityAttributes. Plain: only what the mod uses. */
package net.minecraft;

/** EntityAttributes: the vanilla attributes, registered in Registries.ATTRIBUTE. */
public class class_5134 {
	public static final class_1320 field_23716 = register("generic.max_health", new class_1329("attribute.name.generic.max_health", 20.0, 1.0, 1024.0).method_26829(true)); // MAX_HEALTH
	public static final class_1320 field_23717 = register("generic.follow_range", new class_1329("attribute.name.generic.follow_range", 32.0, 0.0, 2048.0)); // FOLLOW_RANGE
	public static final class_1320 field_23718 = register("generic.knockback_resistance", new class_1329("attribute.name.generic.knockback_resistance", 0.0, 0.0, 1.0)); // KNOCKBACK_RESISTANCE
	public static final class_1320 field_23719 = register("generic.movement_speed", new class_1329("attribute.name.generic.movement_speed", 0.7, 0.0, 1024.0).method_26829(true)); // MOVEMENT_SPEED
	public static final class_1320 field_23720 = register("generic.flying_speed", new class_1329("attribute.name.generic.flying_speed", 0.4, 0.0, 1024.0).method_26829(true)); // FLYING_SPEED
	public static final class_1320 field_23721 = register("generic.attack_damage", new class_1329("attribute.name.generic.attack_damage", 2.0, 0.0, 2048.0)); // ATTACK_DAMAGE
	public static final class_1320 field_23722 = register("generic.attack_knockback", new class_1329("attribute.name.generic.attack_knockback", 0.0, 0.0, 5.0)); // ATTACK_KNOCKBACK
	public static final class_1320 field_23723 = register("generic.attack_speed", new class_1329("attribute.name.generic.attack_speed", 4.0, 0.0, 1024.0).method_26829(true)); // ATTACK_SPEED
	public static final class_1320 field_23724 = register("generic.armor", new class_1329("attribute.name.generic.armor", 0.0, 0.0, 30.0).method_26829(true)); // ARMOR
	public static final class_1320 field_23725 = register("generic.armor_toughness", new class_1329("attribute.name.generic.armor_toughness", 0.0, 0.0, 20.0).method_26829(true)); // ARMOR_TOUGHNESS
	public static final class_1320 field_23726 = register("generic.luck", new class_1329("attribute.name.generic.luck", 0.0, -1024.0, 1024.0).method_26829(true)); // LUCK
	/**
	 * Vanilla also registers zombie.spawn_reinforcements between luck and this one; this stub's
	 * attribute registry never gets that entry.
	 */
	public static final class_1320 field_23728 = register("horse.jump_strength", new class_1329("attribute.name.horse.jump_strength", 0.7, 0.0, 2.0).method_26829(true)); // HORSE_JUMP_STRENGTH

	private static class_1320 register(String id, class_1320 attribute) {
		return class_2378.method_10230(class_7923.field_41190, new class_2960(id), attribute);
	}
}
