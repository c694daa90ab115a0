/* Stand-in for Minecraft 1.20.1 (the host): block/BedBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BedBlock */
public class class_2244 extends class_2248 {
	public static class_2754 field_9967; // PART
}
