/* Stand-in for Minecraft 1.20.1 (the host): client/render/VertexConsumerProvider. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** VertexConsumerProvider */
public interface class_4597 {
}
