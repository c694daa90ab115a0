/* Stand-in for Minecraft 1.20.1 (the host): entity/damage/DamageSource. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** DamageSource */
public class class_1282 {
	public boolean method_48789(class_6862 p0) { return false; } // isIn
	public class_6880 method_48793() { return null; } // getTypeRegistryEntry
	public boolean method_49708(class_5321 p0) { return false; } // isOf
	public class_243 method_5510() { return null; } // getPosition
	public class_1297 method_5526() { return null; } // getSource
	public class_1297 method_5529() { return null; } // getAttacker
}
