/* Stand-in for Minecraft 1.20.1 (the host): item/Items. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Items */
public class class_1802 {
	public static final class_1792 field_22020 = null;
	public static final class_1792 field_22022 = null;
	public static final class_1792 field_22027 = null;
	public static final class_1792 field_27022 = null;
	public static final class_1792 field_27063 = null;
	public static final class_1792 field_8087 = null;
	public static final class_1792 field_8107 = null;
	public static final class_1792 field_8137 = null;
	public static final class_1792 field_8236 = null;
	public static final class_1792 field_8283 = null;
	public static final class_1792 field_8288 = null;
	public static final class_1792 field_8371 = null;
	public static final class_1792 field_8396 = null;
	public static final class_1792 field_8397 = null;
	public static final class_1792 field_8403 = null;
	public static final class_1792 field_8407 = null;
	public static final class_1792 field_8477 = null;
	public static final class_1792 field_8523 = null;
	public static final class_1792 field_8529 = null;
	public static final class_1792 field_8614 = null;
	public static final class_1792 field_8639 = null;
	public static final class_1792 field_8660 = null;
	public static final class_1792 field_8687 = null;
	public static final class_1792 field_8695 = null;
	public static final class_1792 field_8868 = null;
	public static class_1792 field_20412; // COBBLESTONE
	public static class_1792 field_8081; // PACKED_ICE
	public static class_1792 field_8162; // AIR
	public static class_1792 field_8810; // TORCH
}
