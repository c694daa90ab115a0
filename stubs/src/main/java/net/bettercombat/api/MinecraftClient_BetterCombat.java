/* Stand-in for Better Combat: MinecraftClient_BetterCombat (the mod's callers only). */
package net.bettercombat.api;

import net.bettercombat.client.BetterCombatClient;

/** Better Combat's view of the game client; MinecraftClient (class_310) implements it. */
public interface MinecraftClient_BetterCombat {
	/** Drops the swing that is still winding up: it will not hit, and its animation stops. */
	default void cancelUpswing() {
		BetterCombatClient.cancelUpswing((net.minecraft.class_310) this);
	}
}
