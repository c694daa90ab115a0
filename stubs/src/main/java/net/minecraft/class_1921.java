/* Stand-in for Minecraft 1.20.1 (the host): client/render/RenderLayer. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** RenderLayer */
public abstract class class_1921 {
	public static class_1921 method_23026(class_2960 p0) { return null; } // getEyes
	public static class_1921 method_23572(class_2960 p0) { return null; } // getEntitySolid
	public static class_1921 method_23578(class_2960 p0) { return null; } // getEntityCutoutNoCull
	public class_1921 method_23581() { return null; } // getCutout
	public static class_1921 method_25448(class_2960 p0) { return null; } // getArmorCutoutNoCull
	public static class_1921 method_42600(class_2960 p0) { return null; } // getEntityTranslucentEmissive
}
