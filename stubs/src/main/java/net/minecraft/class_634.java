/* Stand-in for Minecraft 1.20.1 (the host): client/network/ClientPlayNetworkHandler. Plain: only what the mod uses (handed to client packet receivers and ClientPlayConnectionEvents; the mod reads nothing from it). */
package net.minecraft;

/** ClientPlayNetworkHandler */
public class class_634 {
}
