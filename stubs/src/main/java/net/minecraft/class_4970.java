/* Stand-in for Minecraft 1.20.1 (the host): block/AbstractBlock. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Map;
import java.util.function.ToIntFunction;

/** AbstractBlock: a block's settings and the behaviour its states delegate to (overridden by the block classes). */
public abstract class class_4970 {
	protected final class_4970.class_2251 settings;

	public class_4970(class_4970.class_2251 settings) {
		this.settings = settings;
	}

	public abstract class_1792 method_8389(); // asItem

	public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; } // getRenderType

	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { // getOutlineShape
		return class_265.FULL_CUBE;
	}

	public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { // getCollisionShape
		return settings.collidable ? state.method_26172(world, pos, context) : class_265.EMPTY;
	}

	public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) { // onUse
		return class_1269.field_5811;
	}

	/** onStateReplaced: the old block leaves; a block entity goes with it. */
	public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
		if (state.method_31709() && !state.method_27852(newState.method_26204())) world.method_8544(pos);
	}

	public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) { } // onBlockAdded

	public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) { } // randomTick

	public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) { return true; } // canPlaceAt

	/** rotate: turns a horizontal facing, or swaps the x and z axis. */
	public class_2680 method_9598(class_2680 state, class_2470 rotation) {
		// The game's AbstractBlock returns the state unchanged and leaves turning to block classes
		// such as pillars. Here every axis and facing property is turned generically. An axis is
		// swapped only for rotations with odd ordinals, which are the quarter turns. A facing
		// changes only when the property allows the turned value.
		for (class_2769<?> property : state.method_28501()) {
			if (property.method_11902() == class_2350.class_2351.class && rotation.ordinal() % 2 == 1) {
				@SuppressWarnings("unchecked") class_2769<class_2350.class_2351> axis = (class_2769<class_2350.class_2351>) property;
				class_2350.class_2351 a = state.method_11654(axis);
				if (a != class_2350.class_2351.field_11052) state = state.method_11657(axis, a == class_2350.class_2351.field_11048 ? class_2350.class_2351.field_11051 : class_2350.class_2351.field_11048);
			} else if (property.method_11902() == class_2350.class) {
				@SuppressWarnings("unchecked") class_2769<class_2350> facing = (class_2769<class_2350>) property;
				class_2350 turned = rotation.method_10503(state.method_11654(facing));
				if (facing.method_11898().contains(turned)) state = state.method_11657(facing, turned);
			}
		}
		return state;
	}

	public class_2680 method_9569(class_2680 state, class_2415 mirror) { return state; } // mirror

	/** getFluidState: water when waterlogged, else none (fluid blocks override). */
	public class_3610 method_9545(class_2680 state) {
		// The game's AbstractBlock always gives no fluid, and each waterloggable block overrides
		// this. Here any state whose waterlogged property is true counts as water.
		return state.method_28498(class_2741.field_12508) && state.method_11654(class_2741.field_12508) ? class_3610.WATER : class_3610.EMPTY;
	}

	public float method_36555() { return settings.hardness; } // getHardness

	public class_2498 method_9573(class_2680 state) { return settings.soundGroup; } // getSoundGroup

	/** AbstractBlock.Settings */
	public static class class_2251 {
		boolean collidable = true;
		boolean opaque = true;
		boolean isAir;
		boolean replaceable;
		boolean randomTicks;
		boolean dropsNothing;
		boolean toolRequired;
		float hardness;
		float resistance;
		class_2498 soundGroup = class_2498.field_11544;
		class_3620 mapColor = class_3620.field_16008;
		ToIntFunction<class_2680> luminance = state -> 0;

		private class_2251() { }

		public static class_4970.class_2251 method_9637() { return new class_2251(); } // create

		/** copy: the settings of another block. */
		public static class_4970.class_2251 method_9630(class_4970 block) {
			class_2251 from = block.settings, s = new class_2251();
			s.collidable = from.collidable; s.opaque = from.opaque; s.isAir = from.isAir; s.replaceable = from.replaceable;
			s.randomTicks = from.randomTicks; s.dropsNothing = from.dropsNothing; s.toolRequired = from.toolRequired;
			s.hardness = from.hardness; s.resistance = from.resistance; s.soundGroup = from.soundGroup; s.mapColor = from.mapColor;
			s.luminance = from.luminance;
			return s;
		}

		public class_4970.class_2251 method_9634() { collidable = false; opaque = false; return this; } // noCollision
		public class_4970.class_2251 method_22488() { opaque = false; return this; } // nonOpaque
		public class_4970.class_2251 method_31710(class_3620 color) { mapColor = color; return this; } // mapColor
		public class_4970.class_2251 method_9626(class_2498 group) { soundGroup = group; return this; } // sounds
		public class_4970.class_2251 method_9629(float hardness, float resistance) { this.hardness = hardness; this.resistance = Math.max(0.0F, resistance); return this; } // strength
		public class_4970.class_2251 method_9632(float strength) { return method_9629(strength, strength); } // strength
		public class_4970.class_2251 method_9618() { return method_9632(0.0F); } // breakInstantly
		public class_4970.class_2251 method_9631(ToIntFunction<class_2680> luminance) { this.luminance = luminance; return this; } // luminance
		public class_4970.class_2251 method_9640() { randomTicks = true; return this; } // ticksRandomly
		public class_4970.class_2251 method_26250() { isAir = true; return this; } // air
		public class_4970.class_2251 method_51371() { replaceable = true; return this; } // replaceable
		public class_4970.class_2251 method_42327() { dropsNothing = true; return this; } // dropsNothing
		public class_4970.class_2251 method_29292() { toolRequired = true; return this; } // requiresTool
	}

	/** AbstractBlock.AbstractBlockState: a block state's questions, answered by its block. */
	public static abstract class class_4971 extends class_2688<class_2248, class_2680> {
		private int luminance = -1;

		protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
			super(block, entries);
		}

		protected abstract class_2680 method_26233(); // asBlockState

		public class_2248 method_26204() { return field_24739; } // getBlock
		public boolean method_27852(class_2248 block) { return field_24739 == block; } // isOf

		/** isIn: the block's registry entry carries the tag. */
		public boolean method_26164(class_6862<class_2248> tag) { return field_24739.method_40142().method_40220(tag); }

		public boolean method_26215() { return field_24739.settings.isAir; } // isAir
		public boolean method_45474() { return field_24739.settings.replaceable; } // isReplaceable
		public boolean method_26225() { return field_24739.settings.opaque; } // isOpaque
		public boolean method_26229() { return field_24739.settings.randomTicks; } // hasRandomTicks
		public boolean method_31709() { return field_24739 instanceof class_2343; } // hasBlockEntity
		public float method_26214(class_1922 world, class_2338 pos) { return field_24739.settings.hardness; } // getHardness

		public int method_26213() { // getLuminance
			if (luminance < 0) luminance = field_24739.settings.luminance.applyAsInt(method_26233());
			return luminance;
		}

		public class_2464 method_26217() { return field_24739.method_9604(method_26233()); } // getRenderType
		public class_3610 method_26227() { return field_24739.method_9545(method_26233()); } // getFluidState
		public class_2498 method_26231() { return field_24739.method_9573(method_26233()); } // getSoundGroup

		public class_265 method_26218(class_1922 world, class_2338 pos) { return method_26172(world, pos, class_3726.method_16194()); } // getOutlineShape
		public class_265 method_26172(class_1922 world, class_2338 pos, class_3726 context) { return field_24739.method_9530(method_26233(), world, pos, context); } // getOutlineShape
		public class_265 method_26220(class_1922 world, class_2338 pos) { return method_26194(world, pos, class_3726.method_16194()); } // getCollisionShape
		public class_265 method_26194(class_1922 world, class_2338 pos, class_3726 context) { return field_24739.method_9549(method_26233(), world, pos, context); } // getCollisionShape

		/** isSolidBlock: opaque, with a full-cube collision shape. */
		public boolean method_26212(class_1922 world, class_2338 pos) { return method_26225() && method_26220(world, pos).isFullCube(); }

		/** isOpaqueFullCube: opaque, with a full-cube outline. */
		public boolean method_26216(class_1922 world, class_2338 pos) { return method_26225() && method_26218(world, pos).isFullCube(); }

		/** isSideSolidFullSquare: one collision box covers the whole face on that side. */
		public boolean method_26206(class_1922 world, class_2338 pos, class_2350 side) {
			// Only a single box that spans the whole face counts here. The game tests the face of
			// the shape as a whole, so a face covered by several boxes together is solid there but
			// not here.
			for (class_238 b : method_26220(world, pos).method_1090()) {
				boolean spansX = b.field_1323 <= 0 && b.field_1320 >= 1, spansY = b.field_1322 <= 0 && b.field_1325 >= 1, spansZ = b.field_1321 <= 0 && b.field_1324 >= 1;
				boolean covers = switch (side) {
					case field_11033 -> b.field_1322 <= 0 && spansX && spansZ;
					case field_11036 -> b.field_1325 >= 1 && spansX && spansZ;
					case field_11043 -> b.field_1321 <= 0 && spansX && spansY;
					case field_11035 -> b.field_1324 >= 1 && spansX && spansY;
					case field_11039 -> b.field_1323 <= 0 && spansY && spansZ;
					case field_11034 -> b.field_1320 >= 1 && spansY && spansZ;
				};
				if (covers) return true;
			}
			return false;
		}

		public boolean method_26184(class_4538 world, class_2338 pos) { return field_24739.method_9558(method_26233(), world, pos); } // canPlaceAt
		public class_2680 method_26185(class_2415 mirror) { return field_24739.method_9569(method_26233(), mirror); } // mirror
		public class_2680 method_26186(class_2470 rotation) { return field_24739.method_9598(method_26233(), rotation); } // rotate
		public void method_26199(class_3218 world, class_2338 pos, class_5819 random) { field_24739.method_9514(method_26233(), world, pos, random); } // randomTick

		/** onUse: what using (right-clicking) the block does. */
		public class_1269 method_26174(class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
			return field_24739.method_9534(method_26233(), world, hit.method_17777(), player, hand, hit);
		}

		public void method_26182(class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) { field_24739.method_9615(method_26233(), world, pos, oldState, notify); } // onBlockAdded
		public void method_26170(class_1937 world, class_2338 pos, class_2680 newState, boolean moved) { field_24739.method_9536(method_26233(), world, pos, newState, moved); } // onStateReplaced
	}
}
