/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/goal/ActiveTargetGoal. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ActiveTargetGoal */
public class class_1400<T extends class_1309> extends class_1352 {
}
