/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/EntityAttributes. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityAttributes */
public class class_5134 {
	public static final class_1320 field_23716 = null;
	public static final class_1320 field_23717 = null;
	public static final class_1320 field_23718 = null;
	public static final class_1320 field_23719 = null;
	public static final class_1320 field_23720 = null;
	public static final class_1320 field_23721 = null;
	public static final class_1320 field_23723 = null;
	public static final class_1320 field_23724 = null;
	public static final class_1320 field_23725 = null;
	public static final class_1320 field_23726 = null;
	public static final class_1320 field_23728 = null;
}
