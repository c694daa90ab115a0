/* Stand-in for Minecraft 1.20.1 (the host): client/network/AbstractClientPlayerEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** AbstractClientPlayerEntity */
public abstract class class_742 extends class_1657 {
	/** Better Combat's attack animation layer (the library adds this field to every client player). */
	public final net.bettercombat.client.animation.AttackAnimationSubStack bettercombat$attackAnimation = new net.bettercombat.client.animation.AttackAnimationSubStack();
}
