/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/RangedAttackMob. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** RangedAttackMob */
public interface class_1603 {
}
