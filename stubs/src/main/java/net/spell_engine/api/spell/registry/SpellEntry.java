/* Stand-in for Spell Engine: the registry entry of one loaded spell (part of SpellRegistry). */
package net.spell_engine.api.spell.registry;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;

/** A spell in the registry: its key, its value and the spell tags it is in. One instance per spell id. */
public final class SpellEntry extends class_6880.class_6883<Spell> {
	private final class_5321<Spell> key;
	private final Spell spell;
	final Set<class_2960> tags = new LinkedHashSet<>();

	SpellEntry(class_5321<Spell> key, Spell spell) {
		super(key, spell);
		this.key = key;
		this.spell = spell;
	}

	public class_2960 id() {
		return key.method_29177();
	}

	public Set<class_2960> tags() {
		return Collections.unmodifiableSet(tags);
	}

	@Override
	public Spell comp_349() {
		return spell;
	}

	@Override
	public Optional<class_5321<Spell>> method_40230() {
		return Optional.of(key);
	}

	@Override
	public boolean method_40220(class_6862<Spell> tag) {
		return tag != null && tags.contains(tag.id());
	}

	@Override
	public boolean method_40226(class_2960 id) {
		return id().equals(id);
	}

	@Override
	public String toString() {
		return "Spell[" + id() + "]";
	}
}
