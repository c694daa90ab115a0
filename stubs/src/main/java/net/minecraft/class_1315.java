/* Stand-in for Minecraft 1.20.1 (the host): entity/EntityData. Plain: only what the mod uses. */
package net.minecraft;

/** EntityData: what a group of mobs spawned together shares (passed through MobEntity.initialize). */
public interface class_1315 {
}
