/* Stand-in for Spell Engine: StaffItem (the mod's callers only). */
package net.spell_engine.api.item.weapon;

import com.google.common.collect.Multimap;
import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1832;
import net.spell_engine.api.item.ItemAttributeModifiers;

/** A staff or wand: an item of a tool material whose attribute modifiers are set after construction. */
public class StaffItem extends class_1792 {
	private final class_1832 material;
	private ItemAttributeModifiers attributes = ItemAttributeModifiers.builder().build();

	public StaffItem(class_1832 material, class_1792.class_1793 settings) {
		super(settings);
		this.material = material;
	}

	public class_1832 getMaterial() {
		return material;
	}

	public void setAttributes(ItemAttributeModifiers attributes) {
		this.attributes = attributes;
	}

	public ItemAttributeModifiers getAttributes() {
		return attributes;
	}

	/** getAttributeModifiers */
	@Override
	public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
		return attributes.modifiersFor(slot);
	}

	/** getEnchantability: the material's */
	@Override
	public int method_7837() {
		return material.method_8026();
	}
}
