/* Stand-in for Minecraft 1.20.1 (the host): entity/player/PlayerInventory. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** PlayerInventory */
public class class_1661 implements class_1263, class_1275 {
	public class_2371 field_7547; // main
	public void method_7378(class_1799 p0) {  } // removeOne
	public boolean method_7379(class_1799 p0) { return false; } // contains
	public boolean method_7394(class_1799 p0) { return false; } // insertStack
	public void method_7398(class_1799 p0) {  } // offerOrDrop
}
