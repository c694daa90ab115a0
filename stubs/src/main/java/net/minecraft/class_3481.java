/* Stand-in for Minecraft 1.20.1 (the host): registry/tag/BlockTags. Plain: only what the mod uses. */
package net.minecraft;

/** BlockTags (members: standin.Tags). */
public final class class_3481 {
	public static final class_6862<class_2248> field_20339 = of("flowers"); // FLOWERS
	public static final class_6862<class_2248> field_29193 = of("coal_ores"); // COAL_ORES
	public static final class_6862<class_2248> field_28988 = of("iron_ores"); // IRON_ORES
	public static final class_6862<class_2248> field_29195 = of("copper_ores"); // COPPER_ORES
	public static final class_6862<class_2248> field_23062 = of("gold_ores"); // GOLD_ORES
	public static final class_6862<class_2248> field_28990 = of("redstone_ores"); // REDSTONE_ORES
	public static final class_6862<class_2248> field_28991 = of("lapis_ores"); // LAPIS_ORES
	public static final class_6862<class_2248> field_28989 = of("diamond_ores"); // DIAMOND_ORES
	public static final class_6862<class_2248> field_29194 = of("emerald_ores"); // EMERALD_ORES
	public static final class_6862<class_2248> field_33715 = of("mineable/pickaxe"); // PICKAXE_MINEABLE
	public static final class_6862<class_2248> field_33716 = of("mineable/shovel"); // SHOVEL_MINEABLE
	public static final class_6862<class_2248> field_33713 = of("mineable/axe"); // AXE_MINEABLE (added by ITEM: AxeItem)
	public static final class_6862<class_2248> field_33714 = of("mineable/hoe"); // HOE_MINEABLE (added by ITEM: HoeItem)
	public static final class_6862<class_2248> field_33717 = of("needs_diamond_tool"); // NEEDS_DIAMOND_TOOL (added by ITEM: MiningToolItem)
	public static final class_6862<class_2248> field_33718 = of("needs_iron_tool"); // NEEDS_IRON_TOOL (added by ITEM: MiningToolItem)
	public static final class_6862<class_2248> field_33719 = of("needs_stone_tool"); // NEEDS_STONE_TOOL (added by ITEM: MiningToolItem)

	private static class_6862<class_2248> of(String id) {
		return class_6862.method_40092(class_7924.field_41254, new class_2960(id));
	}
}
