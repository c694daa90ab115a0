/* Stand-in for Minecraft 1.20.1 (the host): world/ServerWorldAccess. Plain: only what the mod uses. */
package net.minecraft;

/** ServerWorldAccess: a world access backed by a server world. */
public interface class_5425 extends class_1936 {
	class_3218 method_8410(); // toServerWorld
}
