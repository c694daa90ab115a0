/* Stand-in for Fabric API: UseItemCallback (the mod's callers only). */
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

/**
 * Asked by the host (client and server) when a player uses the item in hand on the air, before Item.use.
 * Listeners stop at the first result that is not PASS, and that result is the use's result (Item.use is then
 * skipped); all PASS gives PASS with an empty stack, and the use goes on as normal.
 */
@FunctionalInterface
public interface UseItemCallback {
	Event<UseItemCallback> EVENT = EventFactory.createArrayBacked(UseItemCallback.class, listeners -> (player, world, hand) -> {
		for (UseItemCallback l : listeners) {
			class_1271<class_1799> result = l.interact(player, world, hand);
			if (result.method_5467() != class_1269.field_5811) return result;
		}
		return class_1271.method_22430(class_1799.field_8037);
	});

	class_1271<class_1799> interact(class_1657 player, class_1937 world, class_1268 hand);
}
