/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/RangedAttackMob. Plain: only what the mod uses. */
package net.minecraft;

/** RangedAttackMob: marks mobs that attack from range. */
public interface class_1603 {
}
