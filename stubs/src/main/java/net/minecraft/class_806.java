/* Stand-in for Minecraft 1.20.1 (the host): client/render/model/json/ModelOverrideList. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ModelOverrideList */
public class class_806 {
}
