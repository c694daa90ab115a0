/* Stand-in for Fabric API: ServerEntityEvents (the mod's callers only). */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class ServerEntityEvents {
	private ServerEntityEvents() {}

	/** Fired by the host when an entity is added to a server world (spawned, loaded, or moved in from another world). */
	public static final Event<Load> ENTITY_LOAD = EventFactory.createArrayBacked(Load.class, listeners -> (entity, world) -> {
		for (Load l : listeners) l.onLoad(entity, world);
	});

	@FunctionalInterface
	public interface Load {
		void onLoad(class_1297 entity, class_3218 world);
	}
}
