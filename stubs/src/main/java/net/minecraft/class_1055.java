/* Stand-in for Minecraft 1.20.1 (the host): ?. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1055 {
	/** TextureStitcher.Stitchable */
	public static interface class_7769 {
		default int method_45807() { return 0; } // getWidth
		default int method_45815() { return 0; } // getHeight
	}
}
