/* Stand-in for Spell Engine: ItemAttributeModifiers (the mod's callers only). */
package net.spell_engine.api.item;

import java.util.ArrayList;
import java.util.List;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;

/** Attribute modifiers an item gives while it is in a slot. */
public record ItemAttributeModifiers(List<Entry> entries) {
	public enum Slot {
		MAINHAND(class_1304.field_6173), OFFHAND(class_1304.field_6171);

		public final class_1304 equipmentSlot;

		Slot(class_1304 equipmentSlot) {
			this.equipmentSlot = equipmentSlot;
		}
	}

	public record Entry(class_1320 attribute, class_1322 modifier, Slot slot) {}

	public static Builder builder() {
		return new Builder();
	}

	/** The modifiers for one equipment slot. */
	public Multimap<class_1320, class_1322> modifiersFor(class_1304 slot) {
		ImmutableMultimap.Builder<class_1320, class_1322> out = ImmutableMultimap.builder();
		for (Entry entry : entries) {
			if (entry.slot.equipmentSlot == slot) out.put(entry.attribute, entry.modifier);
		}
		return out.build();
	}

	public static final class Builder {
		private final List<Entry> entries = new ArrayList<>();

		public Builder add(class_1320 attribute, class_1322 modifier, Slot slot) {
			entries.add(new Entry(attribute, modifier, slot));
			return this;
		}

		public ItemAttributeModifiers build() {
			return new ItemAttributeModifiers(List.copyOf(entries));
		}
	}
}
