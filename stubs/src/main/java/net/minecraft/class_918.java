/* Stand-in for Minecraft 1.20.1 (the host): client/render/item/ItemRenderer. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ItemRenderer */
public class class_918 {
	public void method_23178(class_1799 p0, class_811 p1, int p2, int p3, class_4587 p4, class_4597 p5, class_1937 p6, int p7) {  } // renderItem
	public static class_4588 method_27952(class_4597 p0, class_1921 p1, boolean p2, boolean p3) { return null; } // getArmorGlintConsumer
}
