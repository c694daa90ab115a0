/* Stand-in for Minecraft 1.20.1 (the host): client/render/GameRenderer. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** GameRenderer */
public class class_757 {
	public class_4184 method_19418() { return null; } // getCamera
	public void method_3198(class_4587 p0, float p1) {  } // tiltViewWhenHurt
	public class_5944 method_34540() { return null; } // getPositionColorProgram
	public class_5944 method_34543() { return null; } // getPositionTexColorProgram
}
