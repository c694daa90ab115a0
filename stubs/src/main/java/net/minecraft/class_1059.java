/* Stand-in for Minecraft 1.20.1 (the host): client/texture/SpriteAtlasTexture. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SpriteAtlasTexture */
public class class_1059 extends class_1044 {
	public static class_2960 field_5275; // BLOCK_ATLAS_TEXTURE
}
