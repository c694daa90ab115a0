/* Stand-in for Minecraft 1.20.1 (the host): entity/JumpingMount. Plain: only what the mod uses. */
package net.minecraft;

/** JumpingMount: a mount whose rider can make it jump. */
public interface class_1316 {
}
