/* Stand-in for Minecraft 1.20.1 (the host): registry/tag/DamageTypeTags. Plain: only what the mod uses. */
package net.minecraft;

/** DamageTypeTags (members: standin.Tags, plus data files). */
public interface class_8103 {
	class_6862<class_8110> field_42242 = of("bypasses_invulnerability"); // BYPASSES_INVULNERABILITY
	class_6862<class_8110> field_42243 = of("bypasses_effects"); // BYPASSES_EFFECTS
	class_6862<class_8110> field_42246 = of("is_fire"); // IS_FIRE
	class_6862<class_8110> field_42247 = of("is_projectile"); // IS_PROJECTILE
	class_6862<class_8110> field_42248 = of("witch_resistant_to"); // WITCH_RESISTANT_TO
	class_6862<class_8110> field_42249 = of("is_explosion"); // IS_EXPLOSION
	class_6862<class_8110> field_42250 = of("is_fall"); // IS_FALL
	class_6862<class_8110> field_42251 = of("is_drowning"); // IS_DROWNING

	private static class_6862<class_8110> of(String id) {
		return class_6862.method_40092(class_7924.field_42534, new class_2960(id));
	}
}
