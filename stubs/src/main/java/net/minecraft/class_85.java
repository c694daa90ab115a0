/* Stand-in for Minecraft 1.20.1 (the host): ?. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_85 extends class_79 {
	/** LeafEntry.Builder */
	public static abstract class class_86<T extends class_85.class_86<T>> extends class_79.class_80<T> {
		public class_85.class_86 method_437(int p0) { return null; } // weight
	}
}
