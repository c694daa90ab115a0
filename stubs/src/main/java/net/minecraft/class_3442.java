/* Stand-in for Minecraft 1.20.1 (the host): stat/ServerStatHandler. Plain: only what the mod uses. */
package net.minecraft;

/** ServerStatHandler: a server player's stats (kept in memory). */
public class class_3442 extends class_3469 {
}
