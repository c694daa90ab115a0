/* Stand-in for Minecraft 1.20.1 (the host): block/Block. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Block */
public class class_2248 extends class_4970 implements class_1935 {
	public static void method_9511(class_2680 p0, class_1937 p1, class_2338 p2, class_2586 p3, class_1297 p4, class_1799 p5) {  } // dropStacks
	public class_2680 method_9564() { return null; } // getDefaultState
	public class_1799 method_9574(class_1922 p0, class_2338 p1, class_2680 p2) { return null; } // getPickStack
	public static java.util.List method_9609(class_2680 p0, class_3218 p1, class_2338 p2, class_2586 p3, class_1297 p4, class_1799 p5) { return null; } // getDroppedStacks
}
