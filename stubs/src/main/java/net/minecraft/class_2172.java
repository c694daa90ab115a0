/* Stand-in for Minecraft 1.20.1 (the host): command/CommandSource. Plain: only what the mod uses. */
package net.minecraft;

/** CommandSource */
public interface class_2172 {
	boolean method_9259(int level); // hasPermissionLevel
}
