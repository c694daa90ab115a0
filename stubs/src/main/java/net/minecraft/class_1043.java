/* Stand-in for Minecraft 1.20.1 (the host): client/texture/NativeImageBackedTexture. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** NativeImageBackedTexture */
public class class_1043 extends class_1044 {
}
