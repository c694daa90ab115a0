/* Stand-in for Minecraft 1.20.1 (the host): block/entity/BlockEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BlockEntity */
public abstract class class_2586 {
	public class_1937 field_11863; // world
	public class_2338 field_11867; // pos
	public class_1937 method_10997() { return null; } // getWorld
	protected void method_11007(class_2487 p0) {  } // writeNbt
	public class_2680 method_11010() { return null; } // getCachedState
	public void method_11014(class_2487 p0) {  } // readNbt
	public class_2487 method_16887() { return null; } // toInitialChunkDataNbt
	public class_2596 method_38235() { return null; } // toUpdatePacket
	public class_2487 method_38244() { return null; } // createNbt
	public void method_5431() {  } // markDirty
}
