/* Stand-in for Minecraft 1.20.1 (the host): entity/player/PlayerAbilities. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** PlayerAbilities */
public class class_1656 {
	public boolean field_7477; // creativeMode
	public boolean field_7478; // allowFlying
	public boolean field_7479; // flying
	public void method_7248(float p0) {  } // setFlySpeed
}
