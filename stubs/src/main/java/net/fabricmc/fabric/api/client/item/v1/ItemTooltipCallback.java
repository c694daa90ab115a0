/* Stand-in for Fabric API: ItemTooltipCallback (the mod's callers only). */
package net.fabricmc.fabric.api.client.item.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

import java.util.List;

/** Fired by the host at the end of ItemStack.getTooltip (client); listeners edit the lines in place, in registration order. */
@FunctionalInterface
public interface ItemTooltipCallback {
	Event<ItemTooltipCallback> EVENT = EventFactory.createArrayBacked(ItemTooltipCallback.class, listeners -> (stack, context, lines) -> {
		for (ItemTooltipCallback l : listeners) l.getTooltip(stack, context, lines);
	});

	void getTooltip(class_1799 stack, class_1836 context, List<class_2561> lines);
}
