/* Stand-in for Fabric API: ServerLifecycleEvents (the mod's callers only). */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
	private ServerLifecycleEvents() {}

	/** Fired by the host once the server has started (worlds loaded), before its first tick. */
	public static final Event<ServerStarted> SERVER_STARTED = EventFactory.createArrayBacked(ServerStarted.class, listeners -> server -> {
		for (ServerStarted l : listeners) l.onServerStarted(server);
	});

	/** Fired by the host when the server begins to stop, while players and worlds are still there. */
	public static final Event<ServerStopping> SERVER_STOPPING = EventFactory.createArrayBacked(ServerStopping.class, listeners -> server -> {
		for (ServerStopping l : listeners) l.onServerStopping(server);
	});

	/** Fired by the host after the server has stopped. */
	public static final Event<ServerStopped> SERVER_STOPPED = EventFactory.createArrayBacked(ServerStopped.class, listeners -> server -> {
		for (ServerStopped l : listeners) l.onServerStopped(server);
	});

	@FunctionalInterface
	public interface ServerStarted {
		void onServerStarted(MinecraftServer server);
	}

	@FunctionalInterface
	public interface ServerStopping {
		void onServerStopping(MinecraftServer server);
	}

	@FunctionalInterface
	public interface ServerStopped {
		void onServerStopped(MinecraftServer server);
	}
}
