/* Stand-in for Minecraft 1.20.1 (the host): entity/boss/ServerBossBar. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ServerBossBar */
public class class_3213 extends class_1259 {
	public void method_14088(class_3222 p0) {  } // addPlayer
	public void method_14089(class_3222 p0) {  } // removePlayer
	public void method_14091(boolean p0) {  } // setVisible
	public void method_14094() {  } // clearPlayers
}
