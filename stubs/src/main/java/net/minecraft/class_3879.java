/* Stand-in for Minecraft 1.20.1 (the host): client/model/Model. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Model */
public abstract class class_3879 {
	public void method_2828(class_4587 p0, class_4588 p1, int p2, int p3, float p4, float p5, float p6, float p7) {  } // render
}
