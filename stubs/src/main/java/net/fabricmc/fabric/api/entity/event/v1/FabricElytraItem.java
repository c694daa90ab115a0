/* Stand-in for Fabric API: FabricElytraItem (the mod's callers only). */
package net.fabricmc.fabric.api.entity.event.v1;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1770;
import net.minecraft.class_1799;

/** An item that, worn in the chest slot, lets its wearer fly like an elytra (through EntityElytraEvents.CUSTOM). */
public interface FabricElytraItem {
	/** Flies while the item is not one use from breaking; each flying tick wears it like an elytra. */
	default boolean useCustomElytra(class_1309 entity, class_1799 chestStack, boolean tickElytra) {
		if (class_1770.method_7804(chestStack)) {
			if (tickElytra) doVanillaElytraTick(entity, chestStack);
			return true;
		}
		return false;
	}

	/** Every 20 flying ticks (server side) the item takes 1 damage, as a vanilla elytra does. */
	default void doVanillaElytraTick(class_1309 entity, class_1799 chestStack) {
		int nextRoll = entity.method_6003() + 1;
		// Only the durability loss is kept here. Fabric API, like the vanilla elytra, also emits
		// the elytra-glide game event on every tenth roll tick, and this stub emits none.
		if (!entity.method_37908().field_9236 && nextRoll % 10 == 0 && (nextRoll / 10) % 2 == 0) {
			chestStack.method_7956(1, entity, p -> ((class_1309) p).method_20235(class_1304.field_6174));
		}
	}
}
