/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/model/EntityModelLayer. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityModelLayer */
public final class class_5601 {
}
