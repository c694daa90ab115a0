/* Stand-in for Sophisticated Backpacks: its common entrypoint (registers the backpack items, worn in the chest slot or carried). */
package net.p3pp3rf1y.sophisticatedbackpacks;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** The "main" entrypoint of the stand-in: the five backpack tiers, as plain items (storage is not modelled). */
public class SophisticatedBackpacks implements ModInitializer {
	public static final String[] BACKPACKS = {"backpack", "iron_backpack", "gold_backpack", "diamond_backpack", "netherite_backpack"};

	@Override
	public void onInitialize() {
		for (String id : BACKPACKS) {
			class_2378.method_10230(class_7923.field_41178, new class_2960("sophisticatedbackpacks", id),
					new class_1792(new class_1792.class_1793().method_7889(1)));
		}
	}
}
