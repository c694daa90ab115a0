/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/model/PlayerEntityModel. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** PlayerEntityModel */
public class class_591<T extends class_1309> extends class_572<T> {
	public class_630 field_3483; // jacket
	public class_630 field_3484; // leftSleeve
	public class_630 field_3486; // rightSleeve
}
