/* Stand-in for Fabric API: FabricDefaultAttributeRegistry (the mod's callers only). */
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.fabricmc.fabric.impl.object.builder.DefaultAttributes;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public final class FabricDefaultAttributeRegistry {
	private FabricDefaultAttributeRegistry() {}

	/** The attributes (with base values) every new entity of type starts with; a later registration replaces an earlier one. */
	public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
		register(type, builder.method_26866());
	}

	public static void register(class_1299<? extends class_1309> type, class_5132 container) {
		DefaultAttributes.put(type, container);
	}
}
