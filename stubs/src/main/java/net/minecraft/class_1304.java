/* Stand-in for Minecraft 1.20.1 (the host): entity/EquipmentSlot. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EquipmentSlot */
public enum class_1304 {
	field_6166, field_6169, field_6171, field_6172, field_6173, field_6174;
	public int method_5927() { return 0; } // getEntitySlotId
}
