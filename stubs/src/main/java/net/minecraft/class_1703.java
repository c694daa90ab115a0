/* Stand-in for Minecraft 1.20.1 (the host): screen/ScreenHandler. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ScreenHandler */
public abstract class class_1703 {
	public void method_34254(class_1799 p0) {  } // setCursorStack
	public class_1799 method_34255() { return null; } // getCursorStack
}
