/* Stand-in for Spell Engine: SpellSwordItem (the mod's callers only). */
package net.spell_engine.api.item.weapon;

import com.google.common.collect.Multimap;
import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.spell_engine.api.item.ItemAttributeModifiers;

/** A sword whose attribute modifiers (damage, speed, spell power) are set after construction. */
public class SpellSwordItem extends class_1829 {
	private ItemAttributeModifiers attributes = ItemAttributeModifiers.builder().build();

	public SpellSwordItem(class_1832 material, class_1792.class_1793 settings) {
		super(material, 0, 0.0F, settings);
	}

	public void setAttributes(ItemAttributeModifiers attributes) {
		this.attributes = attributes;
	}

	public ItemAttributeModifiers getAttributes() {
		return attributes;
	}

	/** getAttributeModifiers: the modifiers set here (they replace the sword's own). */
	@Override
	public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
		return attributes.modifiersFor(slot);
	}
}
