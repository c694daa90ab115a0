/* Stand-in for Minecraft 1.20.1 (the host): client/input/Input. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Input */
public class class_744 {
	public boolean field_3903; // sneaking
	public boolean field_3904; // jumping
	public float field_3905; // movementForward
	public float field_3907; // movementSideways
}
