/* Stand-in for Minecraft 1.20.1 (the host): entity/damage/DamageType. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** DamageType */
public class class_8110 {
}
