/* Stand-in for Minecraft 1.20.1 (the host): entity/boss/BossBar. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BossBar */
public abstract class class_1259 {
	public void method_5408(float p0) {  } // setPercent
	public void method_5416(class_1259.class_1260 p0) {  } // setColor
	/** BossBar.Color */
	public static enum class_1260 {
		field_5780, field_5782, field_5783, field_5784, field_5785, field_5786;
	}
	/** BossBar.Style */
	public static enum class_1261 {
		field_5791, field_5795;
	}
}
