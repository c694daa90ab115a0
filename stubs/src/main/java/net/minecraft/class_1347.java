/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/goal/SwimGoal. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SwimGoal */
public class class_1347 extends class_1352 {
}
