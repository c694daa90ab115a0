/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/model/ElytraEntityModel. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ElytraEntityModel */
public class class_563<T extends class_1309> extends class_572<T> {
}
