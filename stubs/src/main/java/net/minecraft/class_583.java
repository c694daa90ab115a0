/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/model/EntityModel. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityModel */
public abstract class class_583<T extends class_1297> extends class_3879 {
	public float field_3447; // handSwingProgress
	public void method_17081(class_583 p0) {  } // copyStateTo
}
