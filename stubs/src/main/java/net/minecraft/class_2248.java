/* Stand-in for Minecraft 1.20.1 (the host): block/Block. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Block: a kind of block, with its states (built from the properties it appends) and its drops. */
public class class_2248 extends class_4970 implements class_1935 {
	private final class_2689<class_2248, class_2680> stateManager;
	private class_2680 defaultState;

	public class_2248(class_4970.class_2251 settings) {
		super(settings);
		class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
		method_9515(builder);
		this.stateManager = builder.method_11668(class_2248::method_9564, class_2680::new);
		method_9590(stateManager.method_11664());
	}

	/** appendProperties: the block classes add their properties here. */
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { }

	protected final void method_9590(class_2680 state) { this.defaultState = state; } // setDefaultState
	public final class_2680 method_9564() { return defaultState; } // getDefaultState
	public class_2689<class_2248, class_2680> method_9595() { return stateManager; } // getStateManager

	/** createCuboidShape: a box given in sixteenths of a block. */
	public static class_265 method_9541(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		return new class_265(List.of(new class_238(minX / 16.0, minY / 16.0, minZ / 16.0, maxX / 16.0, maxY / 16.0, maxZ / 16.0)));
	}

	@Override public class_1792 method_8389() { return class_1792.method_7867(this); } // asItem

	public class_6880<class_2248> method_40142() { return class_7923.field_41175.method_47983(this); } // getRegistryEntry

	public String method_9539() { // getTranslationKey
		class_2960 id = class_7923.field_41175.method_10221(this);
		return "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
	}

	public class_5250 method_9518() { return class_2561.method_43471(method_9539()); } // getName

	/** getPickStack: the item the block gives when picked. */
	public class_1799 method_9574(class_1922 world, class_2338 pos, class_2680 state) { return new class_1799(this); }

	/** onBreak: a player starts to remove the block (before it is gone); particles and sounds only. */
	public void method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) { }

	/** afterBreak: a player broke it; it counts in the player's MINED stat and drops what the tool earns. */
	public void method_9556(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity, class_1799 tool) {
		// Unlike Minecraft, which also adds 0.005 hunger exhaustion to the player here, this stub
		// only counts the stat and drops the stacks.
		player.method_7259(class_3468.field_15427.method_14956(this));
		method_9511(state, world, pos, blockEntity, player, tool);
	}

	public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) { } // onPlaced

	/**
	 * The block's drops: its item form (nothing for air, blocks set to drop nothing, blocks without an item, or
	 * blocks that need a tool when the tool does not suit them).
	 */
	protected List<class_1799> getDrops(class_2680 state, class_1799 tool) {
		List<class_1799> out = new ArrayList<>();
		if (state.method_26215() || settings.dropsNothing) return out;
		if (settings.toolRequired && (tool == null || tool.method_7960() || !tool.method_7951(state))) return out;
		class_1792 item = method_8389();
		if (item != class_1802.field_8162) out.add(new class_1799(item));
		return out;
	}

	/** getDroppedStacks */
	public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity, class_1297 entity, class_1799 tool) {
		// Drops come from the stub's getDrops, not from the block's loot table as in Minecraft, so
		// fortune, silk touch and loot-table counts have no effect.
		return state.method_26204().getDrops(state, tool);
	}

	/** dropStacks: drops what the block gives, as item entities at the block. */
	public static void method_9511(class_2680 state, class_1937 world, class_2338 pos, class_2586 blockEntity, class_1297 entity, class_1799 tool) {
		// Unlike Minecraft, this stub never calls the state's onStacksDropped afterwards, so
		// nothing such as experience is dropped.
		if (world instanceof class_3218 serverWorld)
			for (class_1799 stack : method_9609(state, serverWorld, pos, blockEntity, entity, tool)) method_9577(world, pos, stack);
	}

	/** dropStacks(state, world, pos) */
	public static void method_9497(class_2680 state, class_1937 world, class_2338 pos) {
		method_9511(state, world, pos, null, null, class_1799.field_8037);
	}

	/** dropStack: an item entity near the block's centre. */
	public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
		// The doTileDrops game rule is not checked here, unlike Minecraft, which drops nothing
		// when it is off.
		if (world.field_9236 || stack.method_7960()) return;
		double x = pos.method_10263() + 0.5 + (world.field_9229.method_43058() - 0.5) * 0.5;
		double y = pos.method_10264() + 0.5 + (world.field_9229.method_43058() - 0.5) * 0.5 - 0.125;
		double z = pos.method_10260() + 0.5 + (world.field_9229.method_43058() - 0.5) * 0.5;
		class_1542 item = new class_1542(world, x, y, z, stack);
		item.method_6988();
		world.method_8649(item);
	}

	@Override public String toString() {
		class_2960 id = class_7923.field_41175.method_10221(this);
		return "Block{" + id + "}";
	}
}
