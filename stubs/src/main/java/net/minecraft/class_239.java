/* Stand-in for Minecraft 1.20.1 (the host): util/hit/HitResult. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** HitResult */
public abstract class class_239 {
	public class_239.class_240 method_17783() { return null; } // getType
	public class_243 method_17784() { return null; } // getPos
	/** HitResult.Type */
	public static enum class_240 {
		field_1332, field_1333;
	}
}
