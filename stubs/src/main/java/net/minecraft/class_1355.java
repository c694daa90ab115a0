/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/goal/GoalSelector. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** GoalSelector */
public class class_1355 {
	public void method_35113(java.util.function.Predicate p0) {  } // clear
	public void method_6277(int p0, class_1352 p1) {  } // add
}
