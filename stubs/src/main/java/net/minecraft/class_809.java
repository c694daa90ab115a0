/* Stand-in for Minecraft 1.20.1 (the host): client/render/model/json/ModelTransformation. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ModelTransformation */
public class class_809 {
}
