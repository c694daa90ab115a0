/* Stand-in for Fabric API: EntityElytraEvents (the mod's callers only). */
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

public final class EntityElytraEvents {
	private EntityElytraEvents() {}

	/**
	 * Asked by the host when a living entity without a vanilla elytra would start or keep fall-flying
	 * (tickElytra: true while it flies, each tick; false when it only checks it could start). The first listener
	 * that returns true lets it fly. The first listener, registered here, makes a chest item that is a
	 * FabricElytraItem work as an elytra.
	 */
	public static final Event<Custom> CUSTOM = EventFactory.createArrayBacked(Custom.class, listeners -> (entity, tickElytra) -> {
		for (Custom l : listeners) {
			if (l.useCustomElytra(entity, tickElytra)) return true;
		}
		return false;
	});

	static {
		CUSTOM.register((entity, tickElytra) -> {
			class_1799 chest = entity.method_6118(class_1304.field_6174);
			if (chest.method_7909() instanceof FabricElytraItem item) return item.useCustomElytra(entity, chest, tickElytra);
			return false;
		});
	}

	@FunctionalInterface
	public interface Custom {
		boolean useCustomElytra(class_1309 entity, boolean tickElytra);
	}
}
