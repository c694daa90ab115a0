/* Stand-in for Minecraft 1.20.1 (the host): item/BlockItem. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Map;

/** BlockItem: the item of a block; used on a block face it places the block there. */
public class class_1747 extends class_1792 {
	private final class_2248 block;

	public class_1747(class_2248 block, class_1792.class_1793 settings) {
		super(settings);
		this.block = block;
		// Vanilla (and Fabric for mod items) records this on registration; recorded here so Block.asItem finds it.
		this.method_7713(class_1792.field_8003, this);
	}

	public class_2248 method_7711() { return block; } // getBlock

	/** appendBlocks */
	public void method_7713(Map<class_2248, class_1792> map, class_1792 item) {
		map.put(this.block, item);
	}

	/** useOnBlock: places the block in the clicked block (if replaceable) or against the clicked face. */
	@Override
	public class_1269 method_7884(class_1838 context) {
		class_1937 world = context.method_8045();
		class_2338 pos = context.method_8037();
		if (!world.method_8320(pos).method_45474()) pos = pos.method_10093(context.method_8038());
		if (!world.method_8320(pos).method_45474()) return class_1269.field_5814;
		if (!world.field_9236) {
			// Vanilla places the block's placement state for the context and plays its sound; this
			// stub sets the default state silently.
			world.method_8652(pos, this.block.method_9564(), 11);
			class_1657 player = context.method_8036();
			if (player == null || !player.method_31549().field_7477) context.method_8041().method_7934(1);
		}
		return world.field_9236 ? class_1269.field_5812 : class_1269.field_21466;
	}

	/** getTranslationKey: the block's (block.<namespace>.<path>). */
	@Override
	public String method_7876() {
		class_2960 id = class_7923.field_41175.method_10221(this.block);
		return "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
	}
}
