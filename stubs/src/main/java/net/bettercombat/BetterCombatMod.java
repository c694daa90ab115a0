/* Stand-in for Better Combat: the library's main entrypoint. */
package net.bettercombat;

import net.bettercombat.network.ServerNetwork;
import net.fabricmc.api.ModInitializer;

/** Registers the server's swing receivers. The host runs it with the other "main" entrypoints. */
public class BetterCombatMod implements ModInitializer {
	@Override
	public void onInitialize() {
		// This stub only registers the swing receivers, but Better Combat's own entrypoint also
		// loads its server configuration here.
		ServerNetwork.initializeHandlers();
	}
}
