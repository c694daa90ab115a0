/* Stand-in for Spell Engine: the spell registry itself (part of SpellRegistry). */
package net.spell_engine.api.spell.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import org.jetbrains.annotations.Nullable;

/** Spells by id, in id order, read-only once loaded. */
final class SpellRegistryImpl implements class_2378<Spell> {
	final Map<class_2960, SpellEntry> byId = new LinkedHashMap<>();
	final Map<Spell, SpellEntry> byValue = new IdentityHashMap<>();
	final List<SpellEntry> byRawId = new ArrayList<>();
	/** Tag id -> members, in the order the tag lists them. */
	final Map<class_2960, List<SpellEntry>> tags = new LinkedHashMap<>();

	void add(SpellEntry entry) {
		byId.put(entry.id(), entry);
		byValue.put(entry.comp_349(), entry);
		byRawId.add(entry);
	}

	@Nullable
	@Override
	public class_2960 method_10221(Spell value) {
		SpellEntry entry = byValue.get(value);
		return entry == null ? null : entry.id();
	}

	@Nullable
	@Override
	public Spell method_10223(@Nullable class_2960 id) {
		SpellEntry entry = id == null ? null : byId.get(id);
		return entry == null ? null : entry.comp_349();
	}

	@Override
	public boolean method_10250(class_2960 id) {
		return byId.containsKey(id);
	}

	@Override
	public Set<class_2960> method_10235() {
		return Collections.unmodifiableSet(byId.keySet());
	}

	@Override
	public class_5321<? extends class_2378<Spell>> method_30517() {
		return SpellRegistry.KEY;
	}

	@Override
	public Optional<class_6880.class_6883<Spell>> method_40264(class_5321<Spell> key) {
		return Optional.ofNullable(key == null ? null : byId.get(key.method_29177()));
	}

	@Override
	public class_6880.class_6883<Spell> method_40290(class_5321<Spell> key) {
		SpellEntry entry = byId.get(key.method_29177());
		if (entry == null) throw new IllegalStateException("Missing spell: " + key.method_29177());
		return entry;
	}

	/** The entry of a registered spell; a spell that is not in the registry has none (null). */
	@Nullable
	@Override
	public class_6880<Spell> method_47983(Spell value) {
		// Unlike Minecraft's own registries, which wrap a value that is not registered in a direct
		// entry rather than return null, this stub gives null for any spell it does not hold.
		return value == null ? null : byValue.get(value);
	}

	@Override
	public int method_10206(Spell value) {
		SpellEntry entry = byValue.get(value);
		return entry == null ? -1 : byRawId.indexOf(entry);
	}

	@Nullable
	@Override
	public Spell method_10200(int index) {
		return index >= 0 && index < byRawId.size() ? byRawId.get(index).comp_349() : null;
	}

	@Override
	public Iterator<Spell> iterator() {
		return byRawId.stream().map(SpellEntry::comp_349).iterator();
	}
}
