/* Stand-in for Fabric API: WorldRenderEvents (the mod's callers only). */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

public final class WorldRenderEvents {
	private WorldRenderEvents() {}

	/** Fired by the host each frame after entities are drawn (consumers() not null); every listener runs. */
	public static final Event<AfterEntities> AFTER_ENTITIES = EventFactory.createArrayBacked(AfterEntities.class, listeners -> context -> {
		for (AfterEntities l : listeners) l.afterEntities(context);
	});

	@FunctionalInterface
	public interface AfterEntities {
		void afterEntities(WorldRenderContext context);
	}
}
