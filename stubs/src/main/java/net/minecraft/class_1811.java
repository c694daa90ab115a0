/* Stand-in for Minecraft 1.20.1 (the host): item/RangedWeaponItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** RangedWeaponItem */
public abstract class class_1811 extends class_1792 {
}
