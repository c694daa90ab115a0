/* Stand-in for Fabric API: ServerPlayConnectionEvents (the mod's callers only). */
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
	private ServerPlayConnectionEvents() {}

	/** A player has joined and can receive packets (fired through NetworkingImpl.onPlayReady). */
	public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class, listeners -> (handler, sender, server) -> {
		for (Join l : listeners) l.onPlayReady(handler, sender, server);
	});

	/** A player is leaving; handler.field_14140 is still the player (fired through NetworkingImpl.onPlayDisconnect). */
	public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class, listeners -> (handler, server) -> {
		for (Disconnect l : listeners) l.onPlayDisconnect(handler, server);
	});

	@FunctionalInterface
	public interface Join {
		void onPlayReady(class_3244 handler, PacketSender sender, MinecraftServer server);
	}

	@FunctionalInterface
	public interface Disconnect {
		void onPlayDisconnect(class_3244 handler, MinecraftServer server);
	}
}
