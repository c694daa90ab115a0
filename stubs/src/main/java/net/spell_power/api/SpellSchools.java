/* Stand-in for Spell Power: SpellSchools (the mod's callers only). */
package net.spell_power.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1320;
import net.minecraft.class_2960;
import net.minecraft.class_5132;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.spell_power.internals.CustomEntityAttribute;
import org.jetbrains.annotations.Nullable;

/** The registered schools: Spell Power's own magic schools and any a mod registers. */
public final class SpellSchools {
	private SpellSchools() {}

	private static final Map<class_2960, SpellSchool> SCHOOLS = new LinkedHashMap<>();
	private static final List<SpellSchool> BUILT_IN = new ArrayList<>();

	public static final SpellSchool ARCANE = builtIn("arcane", 0xCC66FF);
	public static final SpellSchool FIRE = builtIn("fire", 0xFF6A2A);
	public static final SpellSchool FROST = builtIn("frost", 0x7FD4FF);
	public static final SpellSchool HEALING = builtIn("healing", 0x66FF99);
	public static final SpellSchool LIGHTNING = builtIn("lightning", 0xFFE45C);
	public static final SpellSchool SOUL = builtIn("soul", 0x5FA8A0);

	private static SpellSchool builtIn(String name, int color) {
		class_2960 id = new class_2960("spell_power", name);
		class_1320 attribute = new CustomEntityAttribute("attribute.name.spell_power." + name, 0.0D, 0.0D, 2048.0D, id)
				.method_26829(true);
		SpellSchool school = register(configureAsMagic(new SpellSchool(SpellSchool.Archetype.MAGIC, id, color,
				class_5321.method_29179(class_7924.field_42534, id), attribute, null)));
		BUILT_IN.add(school);
		return school;
	}

	/** Adds a school; a school whose id is already taken is not replaced, the registered one is returned. */
	public static synchronized SpellSchool register(SpellSchool school) {
		SpellSchool known = SCHOOLS.get(school.id);
		if (known != null) return known;
		SCHOOLS.put(school.id, school);
		return school;
	}

	/** A magic school takes its spell power from its attribute, so it must have one. */
	public static SpellSchool configureAsMagic(SpellSchool school) {
		if (school.attribute() == null) {
			throw new IllegalArgumentException("magic school " + school.id + " has no attribute to draw its power from");
		}
		return school;
	}

	/** Every registered school, in registration order. */
	public static synchronized List<SpellSchool> all() {
		return Collections.unmodifiableList(new ArrayList<>(SCHOOLS.values()));
	}

	@Nullable
	public static synchronized SpellSchool getSchool(class_2960 id) {
		return SCHOOLS.get(id);
	}

	/**
	 * For the host's createLivingAttributes: registers Spell Power's own school attributes and adds them
	 * to the builder, so every living entity has an instance of each.
	 */
	public static class_5132.class_5133 addAttributes(class_5132.class_5133 builder) {
		for (SpellSchool school : BUILT_IN) {
			school.registerAttribute();
			builder.method_26867(school.ownedAttribute());
		}
		return builder;
	}
}
