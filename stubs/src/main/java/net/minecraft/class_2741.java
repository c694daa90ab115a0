/* Stand-in for Minecraft 1.20.1 (the host): state/property/Properties. Plain: only what the mod uses. */
package net.minecraft;

/** Properties: the shared block-state properties. */
public class class_2741 {
	public static final class_2746 field_12508 = class_2746.method_11825("waterlogged"); // WATERLOGGED
	public static final class_2746 field_12548 = class_2746.method_11825("lit"); // LIT
	public static final class_2746 field_12528 = class_2746.method_11825("occupied"); // OCCUPIED
	public static final class_2746 field_16561 = class_2746.method_11825("hanging"); // HANGING
	public static final class_2754<class_2350.class_2351> field_12496 = class_2754.method_11850("axis", class_2350.class_2351.class); // AXIS
	/**
	 * Values come in class_2350's declaration order here; Minecraft lists north, east, south,
	 * west, up, down, so the first value, and with it the default state, can differ.
	 */
	public static final class_2753 field_12525 = class_2753.method_11845("facing", class_2350.values()); // FACING
	public static final class_2753 field_12481 = class_2753.method_11845("facing", class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039); // HORIZONTAL_FACING
	public static final class_2754<class_2756> field_12533 = class_2754.method_11850("half", class_2756.class); // DOUBLE_BLOCK_HALF
	public static final class_2754<class_2742> field_12483 = class_2754.method_11850("part", class_2742.class); // BED_PART
	public static final class_2754<class_2771> field_12485 = class_2754.method_11850("type", class_2771.class); // SLAB_TYPE
	public static final class_2758 field_12521 = class_2758.method_11867("stage", 0, 1); // STAGE
	public static final class_2758 field_12556 = class_2758.method_11867("age", 0, 2); // AGE_2
	public static final class_2758 field_12497 = class_2758.method_11867("age", 0, 3); // AGE_3
	public static final class_2758 field_12550 = class_2758.method_11867("age", 0, 7); // AGE_7
	public static final class_2758 field_12498 = class_2758.method_11867("age", 0, 15); // AGE_15
	public static final class_2758 field_12510 = class_2758.method_11867("moisture", 0, 7); // MOISTURE
	public static final class_2758 field_12538 = class_2758.method_11867("level", 0, 15); // LEVEL_15
	public static final class_2758 field_12532 = class_2758.method_11867("rotation", 0, 15); // ROTATION
	public static final class_2758 field_27220 = class_2758.method_11867("candles", 1, 4); // CANDLES
}
