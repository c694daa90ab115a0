/* Stand-in for Fabric API: ServerTickEvents (the mod's callers only). */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
	private ServerTickEvents() {}

	/** Fired by the host at the end of each server tick; every listener runs, in registration order. */
	public static final Event<EndTick> END_SERVER_TICK = EventFactory.createArrayBacked(EndTick.class, listeners -> server -> {
		for (EndTick l : listeners) l.onEndTick(server);
	});

	@FunctionalInterface
	public interface EndTick {
		void onEndTick(MinecraftServer server);
	}
}
