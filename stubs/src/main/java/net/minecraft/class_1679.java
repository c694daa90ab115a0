/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/SpectralArrowEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SpectralArrowEntity */
public class class_1679 extends class_1665 {
}
