/* Stand-in for Minecraft 1.20.1 (the host): world/RaycastContext. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** RaycastContext */
public class class_3959 {
	/** RaycastContext.FluidHandling */
	public static enum class_242 {
		field_1348;
	}
	/** RaycastContext.ShapeType */
	public static enum class_3960 {
		field_17558, field_17559;
	}
}
