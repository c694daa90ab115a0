/* Stand-in for Minecraft 1.20.1 (the host): sound/BlockSoundGroup. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BlockSoundGroup */
public class class_2498 {
	public static class_2498 field_27197; // AMETHYST_BLOCK
	public class_3414 method_10595() { return null; } // getBreakSound
	public class_3414 method_10598() { return null; } // getPlaceSound
}
