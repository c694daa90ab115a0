/* Stand-in for Minecraft 1.20.1 (the host): block/Blocks. Plain: only what the mod uses. */
package net.minecraft;

/**
 * Blocks: the vanilla blocks the mod names (and the few its demo structure is built from), each registered in
 * Registries.BLOCK under its vanilla id, with its vanilla properties, light and strength.
 */
public class class_2246 {
	private static final class_2746 OPEN = class_2746.method_11825("open");
	private static final class_2746 POWERED = class_2746.method_11825("powered");

	public static final class_2248 field_10124 = register("air", new Shaped(settings().method_9634().method_42327().method_26250().method_51371(), class_265.EMPTY, class_2464.field_11455)); // AIR
	public static final class_2248 field_10340 = register("stone", new class_2248(stone(1.5F, 6.0F))); // STONE
	public static final class_2248 field_10115 = register("andesite", new class_2248(stone(1.5F, 6.0F))); // ANDESITE
	public static final class_2248 field_10219 = register("grass_block", new class_2372(settings().method_9632(0.6F).method_9626(class_2498.field_11535).method_9640())); // GRASS_BLOCK
	public static final class_2248 field_10566 = register("dirt", new class_2248(settings().method_9632(0.5F))); // DIRT
	public static final class_2248 field_10253 = register("coarse_dirt", new class_2248(settings().method_9632(0.5F))); // COARSE_DIRT
	public static final class_2248 field_10445 = register("cobblestone", new class_2248(stone(2.0F, 6.0F))); // COBBLESTONE
	public static final class_2248 field_10161 = register("oak_planks", new class_2248(settings().method_9629(2.0F, 3.0F).method_9626(class_2498.field_11547))); // OAK_PLANKS
	public static final class_2248 field_9987 = register("bedrock", new class_2248(settings().method_9629(-1.0F, 3600000.0F).method_42327())); // BEDROCK
	public static final class_2248 field_10164 = register("lava", new Fluid(settings().method_9634().method_9632(100.0F).method_42327().method_51371().method_9631(state -> 15), class_3610.LAVA)); // LAVA
	public static final class_2248 field_10102 = register("sand", new class_2346(settings().method_9632(0.5F))); // SAND
	public static final class_2248 field_10205 = register("gold_block", new class_2248(stone(3.0F, 6.0F))); // GOLD_BLOCK
	public static final class_2248 field_10010 = register("dark_oak_log", new Pillar(settings().method_9632(2.0F).method_9626(class_2498.field_11547))); // DARK_OAK_LOG
	public static final class_2248 field_10033 = register("glass", new class_2248(settings().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537))); // GLASS
	public static final class_2248 field_10442 = register("diamond_ore", new class_2248(stone(3.0F, 3.0F))); // DIAMOND_ORE
	/**
	 * There is no random sideways offset and no check of the block below, both of which
	 * Minecraft's flowers have.
	 */
	public static final class_2248 field_10449 = register("poppy", plant()); // POPPY
	public static final class_2248 field_9995 = register("cornflower", plant()); // CORNFLOWER
	public static final class_2248 field_10540 = register("obsidian", new class_2248(stone(50.0F, 1200.0F))); // OBSIDIAN
	public static final class_2248 field_10336 = register("torch", new Torch(torch())); // TORCH
	public static final class_2248 field_10099 = register("wall_torch", new class_2555(torch())); // WALL_TORCH
	public static final class_2248 field_10293 = register("wheat", new class_2302(crop())); // WHEAT
	public static final class_2248 field_10362 = register("farmland", new class_2344(settings().method_9632(0.6F).method_9640())); // FARMLAND
	public static final class_2248 field_10149 = register("oak_door", new Door(settings().method_9632(3.0F).method_22488().method_9626(class_2498.field_11547))); // OAK_DOOR
	/**
	 * No slipperiness is set here, where Minecraft's ice has 0.98.
	 */
	public static final class_2248 field_10295 = register("ice", new class_2248(settings().method_9632(0.5F).method_22488().method_9626(class_2498.field_11537))); // ICE
	/**
	 * There is no placement rule here, where Minecraft's sugar cane needs sugar cane, or dirt or
	 * sand beside water, below it.
	 */
	public static final class_2248 field_10424 = register("sugar_cane", new class_2248(settings().method_9634().method_9618().method_9640()) { // SUGAR_CANE
		{ method_9590(method_9595().method_11664().method_11657(class_2741.field_12498, 0)); }
		@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12498); }
	});
	public static final class_2248 field_10261 = register("pumpkin", new class_2248(settings().method_9632(1.0F).method_9626(class_2498.field_11547))); // PUMPKIN
	public static final class_2248 field_10271 = register("light_blue_stained_glass", new class_2248(settings().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537))); // LIGHT_BLUE_STAINED_GLASS
	public static final class_2248 field_10056 = register("stone_bricks", new class_2248(stone(1.5F, 6.0F))); // STONE_BRICKS
	public static final class_2248 field_10545 = register("melon", new class_2248(settings().method_9632(1.0F).method_9626(class_2498.field_11547))); // MELON
	public static final class_2248 field_9974 = register("nether_wart", new class_2248(settings().method_9634().method_9640()) { // NETHER_WART
		{ method_9590(method_9595().method_11664().method_11657(class_2741.field_12497, 0)); }
		@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12497); }
	});
	public static final class_2248 field_10302 = register("cocoa", new class_2282(settings().method_9629(0.2F, 3.0F).method_9640().method_22488().method_9626(class_2498.field_11547))); // COCOA
	public static final class_2248 field_10455 = register("end_rod", new Rod(settings().method_9618().method_22488().method_9631(state -> 14), 6.0, 10.0)); // END_ROD
	/**
	 * There is no block entity here, where Minecraft's skull blocks keep one.
	 */
	public static final class_2248 field_10177 = register("wither_skeleton_skull", new class_2248(settings().method_9632(1.0F)) { // WITHER_SKELETON_SKULL
		{ method_9590(method_9595().method_11664().method_11657(class_2741.field_12532, 0)); }
		@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12532); }
		@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_2248.method_9541(4.0, 0.0, 4.0, 12.0, 8.0, 12.0); }
	});
	public static final class_2248 field_10213 = register("nether_quartz_ore", new class_2248(stone(3.0F, 3.0F))); // NETHER_QUARTZ_ORE
	public static final class_2248 field_10153 = register("quartz_block", new class_2248(stone(0.8F, 0.8F))); // QUARTZ_BLOCK
	public static final class_2248 field_10437 = register("quartz_pillar", new Pillar(stone(0.8F, 0.8F))); // QUARTZ_PILLAR
	/**
	 * The outline is empty here, where Minecraft's structure void has a small box from 5 to 11
	 * sixteenths.
	 */
	public static final class_2248 field_10369 = register("structure_void", new Shaped(settings().method_9634().method_42327().method_51371(), class_265.EMPTY, class_2464.field_11455)); // STRUCTURE_VOID
	/**
	 * No slipperiness is set here, where Minecraft's packed ice has 0.98.
	 */
	public static final class_2248 field_10225 = register("packed_ice", new class_2248(settings().method_9632(0.5F).method_9626(class_2498.field_11537))); // PACKED_ICE
	public static final class_2248 field_10174 = register("sea_lantern", new class_2248(settings().method_9632(0.3F).method_9626(class_2498.field_11537).method_9631(state -> 15))); // SEA_LANTERN
	public static final class_2248 field_10119 = register("oak_slab", new class_2482(settings().method_9629(2.0F, 3.0F).method_9626(class_2498.field_11547))); // OAK_SLAB
	public static final class_2248 field_10341 = register("beetroots", new class_2302(crop()) { // BEETROOTS
		@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12497); }
		@Override protected class_2758 method_9824() { return class_2741.field_12497; }
		@Override public int method_9827() { return 3; }
	});
	public static final class_2248 field_10609 = register("carrots", new class_2302(crop())); // CARROTS
	public static final class_2248 field_10247 = register("potatoes", new class_2302(crop())); // POTATOES
	public static final class_2248 field_10194 = register("dirt_path", new Shaped(settings().method_9632(0.65F), class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 15.0, 16.0), class_2464.field_11458)); // DIRT_PATH
	public static final class_2248 field_10092 = register("magma_block", new class_2248(stone(0.5F, 0.5F).method_9640().method_9631(state -> 3))); // MAGMA_BLOCK
	/**
	 * No slipperiness is set here, where Minecraft's blue ice has 0.989.
	 */
	public static final class_2248 field_10384 = register("blue_ice", new class_2248(settings().method_9632(2.8F).method_9626(class_2498.field_11537))); // BLUE_ICE
	public static final class_2248 field_10280 = register("orange_glazed_terracotta", new Horizontal(stone(1.4F, 1.4F))); // ORANGE_GLAZED_TERRACOTTA
	/**
	 * There is no orientation property and no block entity here, both of which Minecraft's jigsaw
	 * has.
	 */
	public static final class_2248 field_16540 = register("jigsaw", new class_2248(settings().method_9629(-1.0F, 3600000.0F).method_42327())); // JIGSAW
	/**
	 * No tool is required here, where Minecraft's lantern drops nothing unless mined with a
	 * pickaxe.
	 */
	public static final class_2248 field_16541 = register("lantern", new class_3749(settings().method_9632(3.5F).method_22488().method_9631(state -> 15))); // LANTERN
	public static final class_2248 field_22089 = register("soul_fire", new Shaped(settings().method_9634().method_9618().method_9631(state -> 10), class_265.EMPTY, class_2464.field_11458)); // SOUL_FIRE
	public static final class_2248 field_22090 = register("soul_soil", new class_2248(settings().method_9632(0.5F))); // SOUL_SOIL
	public static final class_2248 field_22091 = register("basalt", new Pillar(stone(1.25F, 4.2F))); // BASALT
	public static final class_2248 field_23151 = register("polished_basalt", new Pillar(stone(1.25F, 4.2F))); // POLISHED_BASALT
	/**
	 * No tool is required here, where Minecraft's soul lantern needs one, as the lantern does.
	 */
	public static final class_2248 field_22110 = register("soul_lantern", new class_3749(settings().method_9632(3.5F).method_22488().method_9631(state -> 10))); // SOUL_LANTERN
	public static final class_2248 field_22122 = register("shroomlight", new class_2248(settings().method_9632(1.0F).method_9631(state -> 15))); // SHROOMLIGHT
	public static final class_2248 field_22109 = register("ancient_debris", new class_2248(stone(30.0F, 1200.0F))); // ANCIENT_DEBRIS
	public static final class_2248 field_22423 = register("crying_obsidian", new class_2248(stone(50.0F, 1200.0F).method_9631(state -> 10))); // CRYING_OBSIDIAN
	public static final class_2248 field_23869 = register("blackstone", new class_2248(stone(1.5F, 6.0F))); // BLACKSTONE
	public static final class_2248 field_23873 = register("polished_blackstone", new class_2248(stone(2.0F, 6.0F))); // POLISHED_BLACKSTONE
	public static final class_2248 field_23874 = register("polished_blackstone_bricks", new class_2248(stone(1.5F, 6.0F))); // POLISHED_BLACKSTONE_BRICKS
	public static final class_2248 field_23876 = register("chiseled_polished_blackstone", new class_2248(stone(1.5F, 6.0F))); // CHISELED_POLISHED_BLACKSTONE
	public static final class_2248 field_23880 = register("gilded_blackstone", new class_2248(stone(1.5F, 6.0F))); // GILDED_BLACKSTONE
	public static final class_2248 field_23868 = register("quartz_bricks", new class_2248(stone(0.8F, 0.8F))); // QUARTZ_BRICKS
	public static final class_2248 field_27159 = register("amethyst_block", new class_2248(stone(1.5F, 1.5F).method_9626(class_2498.field_27197))); // AMETHYST_BLOCK
	/**
	 * The shape runs the full 16 sixteenths along its facing, where Minecraft's cluster is 7
	 * sixteenths tall and inset 3 on each side.
	 */
	public static final class_2248 field_27161 = register("amethyst_cluster", new Rod(settings().method_9632(1.5F).method_22488().method_9626(class_2498.field_27197).method_9631(state -> 5), 3.0, 13.0)); // AMETHYST_CLUSTER
	public static final class_2248 field_27114 = register("calcite", new class_2248(stone(0.75F, 0.75F))); // CALCITE
	public static final class_2248 field_27165 = register("tuff", new class_2248(stone(1.5F, 6.0F))); // TUFF
	public static final class_2248 field_27138 = register("waxed_cut_copper", new class_2248(stone(3.0F, 6.0F))); // WAXED_CUT_COPPER
	public static final class_2248 field_28681 = register("moss_block", new class_2248(settings().method_9632(0.1F).method_9626(class_2498.field_11535))); // MOSS_BLOCK
	public static final class_2248 field_28685 = register("rooted_dirt", new class_2248(settings().method_9632(0.5F))); // ROOTED_DIRT
	public static final class_2248 field_28888 = register("deepslate", new Pillar(stone(3.0F, 6.0F))); // DEEPSLATE
	public static final class_2248 field_29031 = register("cobbled_deepslate", new class_2248(stone(3.5F, 6.0F))); // COBBLED_DEEPSLATE
	public static final class_2248 field_28892 = register("polished_deepslate", new class_2248(stone(3.5F, 6.0F))); // POLISHED_DEEPSLATE
	public static final class_2248 field_28896 = register("deepslate_tiles", new class_2248(stone(3.5F, 6.0F))); // DEEPSLATE_TILES
	public static final class_2248 field_29032 = register("smooth_basalt", new class_2248(stone(1.25F, 4.2F))); // SMOOTH_BASALT
	public static final class_2248 field_31037 = register("light", new class_6089(settings().method_9629(-1.0F, 3600000.8F).method_42327().method_22488().method_51371().method_9631(state -> state.method_11654(class_6089.field_31187)))); // LIGHT
	public static final class_2248 field_27099 = register("candle", new class_5544(settings().method_9632(0.1F).method_22488().method_9631(state -> state.method_11654(class_5540.field_27083) ? 3 * state.method_11654(class_5544.field_27174) : 0))); // CANDLE
	/**
	 * The collision box is a full block here, where Minecraft's mud collides only up to 14
	 * sixteenths.
	 */
	public static final class_2248 field_37576 = register("mud", new class_2248(settings().method_9632(0.5F))); // MUD
	public static final class_2248 field_9978 = register("smooth_quartz", new class_2248(stone(2.0F, 6.0F))); // SMOOTH_QUARTZ
	public static final class_2248 field_9989 = register("mossy_cobblestone", new class_2248(stone(2.0F, 6.0F))); // MOSSY_COBBLESTONE

	private static class_2248 register(String id, class_2248 block) {
		return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", id), block);
	}

	private static class_4970.class_2251 settings() { return class_4970.class_2251.method_9637(); }

	/** Stone-like: needs a suitable tool to drop anything. */
	private static class_4970.class_2251 stone(float hardness, float resistance) { return settings().method_9629(hardness, resistance).method_29292(); }

	private static class_4970.class_2251 torch() { return settings().method_9634().method_9618().method_9631(state -> 14).method_9626(class_2498.field_11547); }

	private static class_4970.class_2251 crop() { return settings().method_9634().method_9618().method_9640().method_9626(class_2498.field_11535); }

	private static class_2248 plant() {
		return new Shaped(settings().method_9634().method_9618().method_9626(class_2498.field_11535), class_2248.method_9541(5.0, 0.0, 5.0, 11.0, 10.0, 11.0), class_2464.field_11458);
	}

	/** A block with a fixed outline shape and render type. */
	private static class Shaped extends class_2248 {
		private final class_265 shape;
		private final class_2464 renderType;

		Shaped(class_4970.class_2251 settings, class_265 shape, class_2464 renderType) {
			super(settings);
			this.shape = shape;
			this.renderType = renderType;
		}

		@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return shape; }
		@Override public class_2464 method_9604(class_2680 state) { return renderType; }
	}

	/** PillarBlock: a block turned along an axis (logs, basalt, pillars). */
	private static class Pillar extends class_2248 {
		Pillar(class_4970.class_2251 settings) {
			super(settings);
			method_9590(method_9564().method_11657(class_2741.field_12496, class_2350.class_2351.field_11052));
		}

		@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12496); }
	}

	/** A rod along its FACING direction (end rod, amethyst cluster), the given sixteenths thick. */
	private static class Rod extends class_2248 {
		private final double from;
		private final double to;

		Rod(class_4970.class_2251 settings, double from, double to) {
			super(settings);
			this.from = from;
			this.to = to;
			method_9590(method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
		}

		@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12525); }

		@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
			return switch (state.method_11654(class_2741.field_12525).method_10166()) {
				case field_11048 -> class_2248.method_9541(0.0, from, from, 16.0, to, to);
				case field_11051 -> class_2248.method_9541(from, from, 0.0, to, to, 16.0);
				default -> class_2248.method_9541(from, 0.0, from, to, 16.0, to);
			};
		}
	}

	/** A full block that faces one of the four horizontal directions (glazed terracotta). */
	private static class Horizontal extends class_2248 {
		Horizontal(class_4970.class_2251 settings) {
			super(settings);
			method_9590(method_9564().method_11657(class_2741.field_12481, class_2350.field_11043));
		}

		@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12481); }
	}

	/** TorchBlock: a torch standing on the block below. */
	private static class Torch extends class_2248 {
		Torch(class_4970.class_2251 settings) {
			super(settings);
		}

		@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
			return class_2248.method_9541(6.0, 0.0, 6.0, 10.0, 10.0, 10.0);
		}

		@Override public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
			// A full solid top face is needed below. Minecraft's torch only needs the small centre
			// square covered, so fences and walls hold it there.
			class_2338 below = pos.method_10074();
			return world.method_8320(below).method_26206(world, below, class_2350.field_11036);
		}
	}

	/** DoorBlock: one half of a door (hinge side is not kept). */
	private static class Door extends class_2248 {
		Door(class_4970.class_2251 settings) {
			super(settings);
			method_9590(method_9564().method_11657(class_2741.field_12481, class_2350.field_11043).method_11657(OPEN, false)
					.method_11657(POWERED, false).method_11657(class_2741.field_12533, class_2756.field_12607));
		}

		@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
			builder.method_11667(class_2741.field_12533, class_2741.field_12481, OPEN, POWERED);
		}

		@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
			class_2350 facing = state.method_11654(class_2741.field_12481);
			// An open door always takes the left-hinge shape, by turning clockwise. In Minecraft a
			// right-hinged door swings the other way.
			if (state.method_11654(OPEN)) facing = facing.method_10170();
			return switch (facing) {
				case field_11035 -> class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 16.0, 3.0);
				case field_11039 -> class_2248.method_9541(13.0, 0.0, 0.0, 16.0, 16.0, 16.0);
				case field_11034 -> class_2248.method_9541(0.0, 0.0, 0.0, 3.0, 16.0, 16.0);
				default -> class_2248.method_9541(0.0, 0.0, 13.0, 16.0, 16.0, 16.0);
			};
		}

		/** Only the lower half drops the door. */
		@Override protected java.util.List<class_1799> getDrops(class_2680 state, class_1799 tool) {
			return state.method_11654(class_2741.field_12533) == class_2756.field_12609 ? new java.util.ArrayList<>() : super.getDrops(state, tool);
		}
	}

	/** FluidBlock: a fluid source (no flowing in the stand-in). */
	private static class Fluid extends class_2248 {
		private final class_3610 fluid;

		Fluid(class_4970.class_2251 settings, class_3610 fluid) {
			super(settings);
			this.fluid = fluid;
			method_9590(method_9564().method_11657(class_2741.field_12538, 0));
		}

		@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12538); }
		@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_265.EMPTY; }
		@Override public class_2464 method_9604(class_2680 state) { return class_2464.field_11455; }
		@Override public class_3610 method_9545(class_2680 state) { return fluid; }
	}
}
