/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/model/EntityModelLayers. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityModelLayers */
public class class_5602 {
	public static final class_5601 field_27559 = null;
	public static final class_5601 field_27577 = null;
}
