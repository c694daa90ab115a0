/* Stand-in for Minecraft 1.20.1 (the host): client/network/AbstractClientPlayerEntity (a player as the client sees it). */
package net.minecraft;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

/** AbstractClientPlayerEntity */
public abstract class class_742 extends class_1657 {
	/** Better Combat's attack animation layer (the library adds this field to every client player). */
	public final net.bettercombat.client.animation.AttackAnimationSubStack bettercombat$attackAnimation = new net.bettercombat.client.animation.AttackAnimationSubStack();
	private boolean creative;
	private boolean spectator;

	public class_742(class_638 world, GameProfile profile) {
		super(world, world.method_43126(), 0.0F, profile);
	}

	/** Host: the game mode the server gives this player (creative, spectator, or survival/adventure when both are false). */
	public void setGameMode(boolean creative, boolean spectator) {
		this.creative = creative;
		this.spectator = spectator;
	}

	/**
	 * Read from the mode the host sets; the game reads it from the player's player list entry.
	 */
	@Override public boolean method_7337() { return creative; } // isCreative
	@Override public boolean method_7325() { return spectator; } // isSpectator

	/** getModel: "default" (wide arms) or "slim". */
	public String method_3121() { return "default"; }

	/** getSkinTexture */
	public class_2960 method_3117() { return new class_2960("minecraft", "textures/entity/player/wide/steve.png"); }

	/** tick: the player, then its animation layers (playerAnimator ticks them here). */
	@Override
	public void method_5773() {
		super.method_5773();
		PlayerAnimationAccess.getPlayerAnimLayer(this).tick();
	}
}
