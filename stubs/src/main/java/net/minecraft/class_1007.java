/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/PlayerEntityRenderer. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** PlayerEntityRenderer */
public class class_1007 extends class_922<class_742, class_591<class_742>> {
	public void method_23205(class_4587 p0, class_4597 p1, int p2, class_742 p3, class_630 p4, class_630 p5) {  } // renderArm
}
