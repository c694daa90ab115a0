/* Stand-in for Spell Engine: its client entrypoint (the client's copy of the cooldowns). */
package net.spell_engine.client;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_engine.network.SpellPackets;

/** The "client" entrypoint of the stand-in: receives the cooldown sync and ticks the client's cooldowns. */
public class SpellEngineClient implements ClientModInitializer {
	private static boolean initialized;

	@Override
	public void onInitializeClient() {
		init();
	}

	public static synchronized void init() {
		if (initialized) return;
		initialized = true;
		ClientPlayNetworking.registerGlobalReceiver(SpellPackets.COOLDOWN_SYNC, (client, handler, buf, responseSender) -> {
			Map<class_2960, Integer> left = new HashMap<>();
			int n = buf.method_10816();
			for (int i = 0; i < n; i++) {
				class_2960 id = new class_2960(buf.method_10800(256));
				left.put(id, buf.method_10816());
			}
			client.execute(() -> {
				if (client.field_1724 != null) ((SpellCaster.Player) client.field_1724).getCooldownManager().acceptSync(left);
			});
		});
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			if (client.field_1724 != null) ((SpellCaster.Player) client.field_1724).getCooldownManager().advance();
		});
	}
}
