/* Stand-in for Minecraft 1.20.1 (the host): client/item/TooltipContext. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** TooltipContext */
public interface class_1836 {
}
