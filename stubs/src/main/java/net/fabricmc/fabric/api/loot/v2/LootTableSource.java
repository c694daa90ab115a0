/* Stand-in for Fabric API: LootTableSource. */
package net.fabricmc.fabric.api.loot.v2;

/** Where a loot table being loaded came from. */
public enum LootTableSource {
	/** Minecraft's own table. */
	VANILLA(true),
	/** A table shipped by a mod. */
	MOD(true),
	/** A table from a data pack that no built-in table had. */
	DATA_PACK(false),
	/** A data pack's table that replaces a built-in one. */
	REPLACED(false);

	private final boolean builtin;

	LootTableSource(boolean builtin) {
		this.builtin = builtin;
	}

	/** Whether the table is Minecraft's or a mod's, not a data pack's. */
	public boolean isBuiltin() {
		return builtin;
	}
}
