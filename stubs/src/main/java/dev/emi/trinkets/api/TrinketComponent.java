/* Stand-in for Trinkets: TrinketComponent (the mod's callers only). */
package dev.emi.trinkets.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3545;

/**
 * An entity's trinket slots: group -> slot name -> inventory, in the order the slot data loaded. Equip a stack
 * with {@code getInventory().get("hand").get("glove").method_5447(0, stack)}.
 */
public class TrinketComponent {
	private final class_1309 entity;
	private final Map<String, Map<String, TrinketInventory>> inventory = new LinkedHashMap<>();

	public TrinketComponent(class_1309 entity, List<SlotType> slots) {
		this.entity = entity;
		for (SlotType type : slots) {
			inventory.computeIfAbsent(type.group(), g -> new LinkedHashMap<>()).put(type.name(), new TrinketInventory(type, this));
		}
	}

	public class_1309 getEntity() {
		return entity;
	}

	public Map<String, Map<String, TrinketInventory>> getInventory() {
		return inventory;
	}

	/** Every non-empty slot whose stack passes the test, in slot order. */
	public List<class_3545<SlotReference, class_1799>> getEquipped(Predicate<class_1799> test) {
		List<class_3545<SlotReference, class_1799>> found = new ArrayList<>();
		forEach((ref, stack) -> {
			if (!stack.method_7960() && test.test(stack)) found.add(new class_3545<>(ref, stack));
		});
		return found;
	}

	/** Every non-empty slot, in slot order. */
	public List<class_3545<SlotReference, class_1799>> getAllEquipped() {
		return getEquipped(stack -> true);
	}

	/** Every slot, empty ones too, in slot order. */
	public void forEach(BiConsumer<SlotReference, class_1799> consumer) {
		for (Map<String, TrinketInventory> group : inventory.values()) {
			for (TrinketInventory inv : group.values()) {
				for (int i = 0; i < inv.method_5439(); i++) consumer.accept(new SlotReference(inv, i), inv.method_5438(i));
			}
		}
	}
}
