/* Stand-in for Fabric API: FabricItemGroup (the mod's callers only). */
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.class_1761;

public final class FabricItemGroup {
	private FabricItemGroup() {}

	/** An ItemGroup builder with no fixed row or column (the mod registers the built group in Registries.ITEM_GROUP). */
	public static class_1761.class_7913 builder() {
		return new class_1761.class_7913(null, -1);
	}
}
