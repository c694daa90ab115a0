/* Stand-in for Minecraft 1.20.1 (the host): inventory/Inventory. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Inventory */
public interface class_1263 extends class_3829 {
	default void method_5431() {  } // markDirty
	default class_1799 method_5438(int p0) { return null; } // getStack
	default int method_5439() { return 0; } // size
	default void method_5447(int p0, class_1799 p1) {  } // setStack
}
