/* Stand-in for Minecraft 1.20.1 (the host): screen/PlayerScreenHandler. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** PlayerScreenHandler */
public class class_1723 extends class_1703 {
	public static class_2960 field_21668; // BLOCK_ATLAS_TEXTURE
}
