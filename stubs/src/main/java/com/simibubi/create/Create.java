/* Stand-in for Create: its common entrypoint, registering only the schematic item (create:schematic) the mod looks up by id. */
package com.simibubi.create;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * A schematic stack names its file in NBT: "File" (in the run directory's schematics/ folder, or under
 * schematics/uploaded/"Owner"/ when it has an owner), and once placed "Deployed", "Anchor", "Rotation", "Mirror".
 */
public class Create implements ModInitializer {
	public static final class_2960 SCHEMATIC = new class_2960("create", "schematic");

	@Override
	public void onInitialize() {
		// A plain item here, where Create registers its own SchematicItem class under this id.
		class_2378.method_10230(class_7923.field_41178, SCHEMATIC, new class_1792(new class_1792.class_1793().method_7889(1)));
	}
}
