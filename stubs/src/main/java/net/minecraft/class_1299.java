/* Stand-in for Minecraft 1.20.1 (the host): entity/EntityType. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityType */
public class class_1299<T extends class_1297> {
	public static final class_1299<?> field_38095 = null;
	public static final class_1299<?> field_42456 = null;
	public static final class_1299<?> field_42460 = null;
	public static final class_1299<?> field_6050 = null;
	public static final class_1299<?> field_6051 = null;
	public static final class_1299<?> field_6055 = null;
	public static final class_1299<?> field_6059 = null;
	public static final class_1299<?> field_6071 = null;
	public static final class_1299<?> field_6075 = null;
	public static final class_1299<?> field_6076 = null;
	public static final class_1299<?> field_6086 = null;
	public static final class_1299<?> field_6090 = null;
	public static final class_1299<?> field_6091 = null;
	public static final class_1299<?> field_6098 = null;
	public static final class_1299<?> field_6105 = null;
	public static final class_1299<?> field_6112 = null;
	public static final class_1299<?> field_6116 = null;
	public static final class_1299<?> field_6118 = null;
	public static final class_1299<?> field_6119 = null;
	public static final class_1299<?> field_6123 = null;
	public static final class_1299<?> field_6134 = null;
	public static final class_1299<?> field_6137 = null;
	public class_4048 method_18386() { return null; } // getDimensions
	public java.lang.String method_35050() { return null; } // getUntranslatedName
	public class_1297 method_5883(class_1937 p0) { return null; } // create
	public class_2561 method_5897() { return null; } // getName
}
