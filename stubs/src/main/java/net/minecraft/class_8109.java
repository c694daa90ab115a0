/* Stand-in for Minecraft 1.20.1 (the host): entity/damage/DamageSources. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** DamageSources */
public class class_8109 {
	public class_1282 method_48794() { return null; } // inFire
	public class_1282 method_48802(class_1657 p0) { return null; } // playerAttack
	public class_1282 method_48809() { return null; } // lightningBolt
	public class_1282 method_48811(class_1297 p0, class_1297 p1) { return null; } // thrown
	public class_1282 method_48812(class_1309 p0) { return null; } // mobAttack
	public class_1282 method_48813() { return null; } // onFire
	public class_1282 method_48815(class_1297 p0, class_1297 p1) { return null; } // indirectMagic
	public class_1282 method_48818(class_1297 p0) { return null; } // thorns
	public class_1282 method_48821(class_1297 p0) { return null; } // sonicBoom
	public class_1282 method_48827() { return null; } // fall
	public class_1282 method_48831() { return null; } // magic
}
