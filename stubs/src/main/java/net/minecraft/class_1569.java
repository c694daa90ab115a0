/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/Monster. Plain: only what the mod uses. */
package net.minecraft;

/** Monster: marks hostile mobs. */
public interface class_1569 {
}
