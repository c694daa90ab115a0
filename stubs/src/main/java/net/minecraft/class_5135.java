/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/DefaultAttributeRegistry. Plain: only what the host uses. */
package net.minecraft;

import java.util.HashMap;
import net.fabricmc.fabric.impl.object.builder.DefaultAttributes;
import java.util.Map;

/**
 * DefaultAttributeRegistry: the default attributes of each living entity type: what mods registered through Fabric's
 * FabricDefaultAttributeRegistry, else the vanilla table here.
 */
public class class_5135 {
	/**
	 * Only the living entity types put in the block below are covered, so any other type that
	 * nothing registered through Fabric gives null from get and false from hasDefinitionFor here,
	 * whereas the game's own table has an entry for every living entity type.
	 */
	private static final Map<class_1299<? extends class_1309>, class_5132> DEFAULT_ATTRIBUTE_REGISTRY = new HashMap<>();

	static {
		put(class_1299.field_6097, class_1657.method_26956());
		class_5132.class_5133 zombie = class_1588.method_26918().method_26868(class_5134.field_23717, 35.0).method_26868(class_5134.field_23719, 0.23)
				.method_26868(class_5134.field_23721, 3.0).method_26868(class_5134.field_23724, 2.0);
		put(class_1299.field_6051, zombie);
		put(class_1299.field_6071, zombie);
		put(class_1299.field_6123, zombie);
		put(class_1299.field_6050, class_1588.method_26918().method_26868(class_5134.field_23719, 0.23).method_26868(class_5134.field_23721, 5.0));
		class_5132.class_5133 skeleton = class_1588.method_26918().method_26868(class_5134.field_23719, 0.25);
		put(class_1299.field_6137, skeleton);
		put(class_1299.field_6098, skeleton);
		put(class_1299.field_6076, skeleton);
		put(class_1299.field_6055, class_1308.method_26828().method_26868(class_5134.field_23719, 0.3).method_26868(class_5134.field_23716, 8.0)
				.method_26868(class_5134.field_23721, 2.0));
		put(class_1299.field_6075, class_1308.method_26828().method_26868(class_5134.field_23716, 15.0).method_26868(class_5134.field_23719, 0.2)
				.method_26867(class_5134.field_23728));
		put(class_1299.field_6116, class_1308.method_26828().method_26868(class_5134.field_23716, 200.0));
		put(class_1299.field_6119, class_1588.method_26918().method_26868(class_5134.field_23716, 300.0).method_26868(class_5134.field_23719, 0.6)
				.method_26868(class_5134.field_23720, 0.6).method_26868(class_5134.field_23717, 40.0).method_26868(class_5134.field_23724, 4.0));
		put(class_1299.field_6099, class_1588.method_26918().method_26868(class_5134.field_23721, 6.0).method_26868(class_5134.field_23719, 0.23)
				.method_26868(class_5134.field_23717, 48.0));
		put(class_1299.field_6046, class_1588.method_26918().method_26868(class_5134.field_23719, 0.25));
		put(class_1299.field_6128, class_1588.method_26918().method_26868(class_5134.field_23716, 8.0).method_26868(class_5134.field_23719, 0.25)
				.method_26868(class_5134.field_23721, 2.0));
		put(class_1299.field_6091, class_1588.method_26918().method_26868(class_5134.field_23716, 40.0).method_26868(class_5134.field_23719, 0.3)
				.method_26868(class_5134.field_23721, 7.0).method_26868(class_5134.field_23717, 64.0));
		put(class_1299.field_6090, class_1588.method_26918().method_26868(class_5134.field_23719, 0.5).method_26868(class_5134.field_23717, 12.0)
				.method_26868(class_5134.field_23716, 24.0));
		put(class_1299.field_6107, class_1308.method_26828().method_26868(class_5134.field_23716, 10.0).method_26868(class_5134.field_23717, 100.0));
		class_5132.class_5133 guardian = class_1588.method_26918().method_26868(class_5134.field_23721, 6.0).method_26868(class_5134.field_23719, 0.5)
				.method_26868(class_5134.field_23717, 16.0).method_26868(class_5134.field_23716, 30.0);
		put(class_1299.field_6118, guardian);
		put(class_1299.field_6086, class_1588.method_26918().method_26868(class_5134.field_23719, 0.3).method_26868(class_5134.field_23721, 8.0)
				.method_26868(class_5134.field_23716, 80.0));
		put(class_1299.field_6065, class_1588.method_26918().method_26868(class_5134.field_23719, 0.5).method_26868(class_5134.field_23717, 18.0)
				.method_26868(class_5134.field_23716, 32.0));
		put(class_1299.field_6102, class_1588.method_26918().method_26868(class_5134.field_23719, 0.2));
		put(class_1299.field_6069, class_1588.method_26918());
		put(class_1299.field_6078, class_1308.method_26828());
		put(class_1299.field_6109, class_1308.method_26828().method_26868(class_5134.field_23716, 30.0));
		put(class_1299.field_6125, class_1588.method_26918().method_26868(class_5134.field_23716, 8.0).method_26868(class_5134.field_23719, 0.25)
				.method_26868(class_5134.field_23721, 1.0));
		put(class_1299.field_6079, class_1588.method_26918().method_26868(class_5134.field_23716, 16.0).method_26868(class_5134.field_23719, 0.3));
		put(class_1299.field_6059, class_1588.method_26918().method_26868(class_5134.field_23716, 14.0).method_26868(class_5134.field_23721, 4.0));
		put(class_1299.field_6145, class_1588.method_26918().method_26868(class_5134.field_23716, 26.0).method_26868(class_5134.field_23719, 0.25));
		class_5132.class_5133 hoglin = class_1588.method_26918().method_26868(class_5134.field_23716, 40.0).method_26868(class_5134.field_23719, 0.3)
				.method_26868(class_5134.field_23718, 0.6).method_26868(class_5134.field_23722, 1.0).method_26868(class_5134.field_23721, 6.0);
		put(class_1299.field_21973, hoglin);
		put(class_1299.field_23214, hoglin);
		put(class_1299.field_22281, class_1588.method_26918().method_26868(class_5134.field_23716, 16.0).method_26868(class_5134.field_23719, 0.35)
				.method_26868(class_5134.field_23721, 5.0));
		put(class_1299.field_38095, class_1588.method_26918().method_26868(class_5134.field_23716, 500.0).method_26868(class_5134.field_23719, 0.3)
				.method_26868(class_5134.field_23718, 1.0).method_26868(class_5134.field_23722, 1.5).method_26868(class_5134.field_23721, 30.0));
		put(class_1299.field_6105, class_1588.method_26918().method_26868(class_5134.field_23719, 0.35).method_26868(class_5134.field_23716, 24.0)
				.method_26868(class_5134.field_23721, 5.0).method_26868(class_5134.field_23717, 32.0));
		put(class_1299.field_6134, class_1588.method_26918().method_26868(class_5134.field_23716, 100.0).method_26868(class_5134.field_23719, 0.3)
				.method_26868(class_5134.field_23718, 0.75).method_26868(class_5134.field_23721, 12.0).method_26868(class_5134.field_23722, 1.5)
				.method_26868(class_5134.field_23717, 32.0));
	}

	private static void put(class_1299<? extends class_1309> type, class_5132.class_5133 builder) { DEFAULT_ATTRIBUTE_REGISTRY.put(type, builder.method_26866()); }

	public static class_5132 method_26873(class_1299<? extends class_1309> type) { // get
		class_5132 registered = DefaultAttributes.get(type);
		return registered != null ? registered : DEFAULT_ATTRIBUTE_REGISTRY.get(type);
	}
	public static boolean method_26875(class_1299<?> type) { // hasDefinitionFor
		return DefaultAttributes.has(type) || DEFAULT_ATTRIBUTE_REGISTRY.containsKey(type);
	}
}
