/* Stand-in for Minecraft 1.20.1 (the host): item/ArmorItem. Plain: only what the mod uses. */
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.EnumMap;
import java.util.UUID;

/** ArmorItem: a piece of armour of a material; worn in its slot it adds armour, toughness and knockback resistance. */
public class class_1738 extends class_1792 implements class_5151 {
	/** MODIFIERS: one modifier id per armour type. */
	private static final EnumMap<class_8051, UUID> MODIFIERS = new EnumMap<>(class_8051.class);
	static {
		MODIFIERS.put(class_8051.field_41937, UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"));
		MODIFIERS.put(class_8051.field_41936, UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"));
		MODIFIERS.put(class_8051.field_41935, UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"));
		MODIFIERS.put(class_8051.field_41934, UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150"));
	}

	protected final class_8051 field_41933; // type
	private final int protection;
	private final float toughness;
	protected final float field_21976; // knockbackResistance
	protected final class_1741 field_7881; // material
	private final Multimap<class_1320, class_1322> attributeModifiers;

	public class_1738(class_1741 material, class_8051 type, class_1792.class_1793 settings) {
		// Vanilla also registers a dispenser behaviour here so dispensers equip the piece; this
		// stub does not.
		super(settings.method_7898(material.method_48402(type)));
		this.field_7881 = material;
		this.field_41933 = type;
		this.protection = material.method_48403(type);
		this.toughness = material.method_7700();
		this.field_21976 = material.method_24355();
		UUID uuid = MODIFIERS.get(type);
		ImmutableMultimap.Builder<class_1320, class_1322> builder = ImmutableMultimap.builder();
		builder.put(class_5134.field_23724, new class_1322(uuid, "Armor modifier", this.protection, class_1322.class_1323.field_6328));
		builder.put(class_5134.field_23725, new class_1322(uuid, "Armor toughness", this.toughness, class_1322.class_1323.field_6328));
		if (this.field_21976 > 0.0F) {
			builder.put(class_5134.field_23718, new class_1322(uuid, "Armor knockback resistance", this.field_21976, class_1322.class_1323.field_6328));
		}
		this.attributeModifiers = builder.build();
	}

	public class_8051 method_48398() { return field_41933; } // getType

	public class_1741 method_7686() { return field_7881; } // getMaterial

	public int method_7687() { return protection; } // getProtection

	public float method_26353() { return toughness; } // getToughness

	@Override
	public int method_7837() { return field_7881.method_7699(); } // getEnchantability

	@Override
	public boolean method_7878(class_1799 stack, class_1799 ingredient) { // canRepair
		return field_7881.method_7695().test(ingredient) || super.method_7878(stack, ingredient);
	}

	/** use: equips the piece, swapping out what was worn. */
	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		return this.method_48141(this, world, user, hand);
	}

	/** getAttributeModifiers: the armour's modifiers in its own slot only. */
	@Override
	public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
		return slot == this.field_41933.method_48399() ? this.attributeModifiers : super.method_7844(slot);
	}

	@Override
	public class_1304 method_7685() { return this.field_41933.method_48399(); } // getSlotType

	@Override
	public class_3414 method_31570() { return field_7881.method_7698(); } // getEquipSound

	/** ArmorItem.Type */
	public static enum class_8051 {
		field_41934(class_1304.field_6169, "helmet"), // HELMET
		field_41935(class_1304.field_6174, "chestplate"), // CHESTPLATE
		field_41936(class_1304.field_6172, "leggings"), // LEGGINGS
		field_41937(class_1304.field_6166, "boots"); // BOOTS

		private final class_1304 equipmentSlot;
		private final String name;

		class_8051(class_1304 equipmentSlot, String name) {
			this.equipmentSlot = equipmentSlot;
			this.name = name;
		}

		public class_1304 method_48399() { return equipmentSlot; } // getEquipmentSlot

		public String method_48400() { return name; } // getName
	}
}
