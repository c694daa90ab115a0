/* Stand-in for Minecraft 1.20.1 (the host): entity/data/TrackedDataHandlerRegistry. Plain: only what the mod uses. */
package net.minecraft;

/** TrackedDataHandlerRegistry: the handlers of the value types entities track. */
public class class_2943 {
	public static final class_2941<Byte> field_13319 = new class_2941<>() { }; // BYTE
	public static final class_2941<Integer> field_13327 = new class_2941<>() { }; // INTEGER
	public static final class_2941<Float> field_13320 = new class_2941<>() { }; // FLOAT
	public static final class_2941<Boolean> field_13323 = new class_2941<>() { }; // BOOLEAN
	public static final class_2941<class_4050> field_18238 = new class_2941<>() { }; // ENTITY_POSE
	public static final class_2941<class_1799> field_13322 = new class_2941<>() { // ITEM_STACK
		@Override public class_1799 method_12714(class_1799 value) { return value.method_7972(); }
	};
}
