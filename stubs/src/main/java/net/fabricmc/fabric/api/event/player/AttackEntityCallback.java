/* Stand-in for Fabric API: AttackEntityCallback (the mod's callers only). */
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3966;

/**
 * Asked by the host (client and server) when a player attacks an entity, before the attack. Listeners stop at
 * the first result that is not PASS; a result other than PASS cancels the vanilla attack. All PASS gives PASS.
 */
@FunctionalInterface
public interface AttackEntityCallback {
	Event<AttackEntityCallback> EVENT = EventFactory.createArrayBacked(AttackEntityCallback.class, listeners -> (player, world, hand, entity, hitResult) -> {
		for (AttackEntityCallback l : listeners) {
			class_1269 result = l.interact(player, world, hand, entity, hitResult);
			if (result != class_1269.field_5811) return result;
		}
		return class_1269.field_5811;
	});

	/** hitResult may be null (the server does not know where the hit landed). */
	class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult);
}
