/* Stand-in for Minecraft 1.20.1 (the host): client/render/BufferBuilder. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BufferBuilder */
public class class_287 implements class_4588 {
	public void method_1328(class_293.class_5596 p0, class_293 p1) {  } // begin
}
