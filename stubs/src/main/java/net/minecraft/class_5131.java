/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/AttributeContainer. Plain: only what the mod uses. */
package net.minecraft;

import com.google.common.collect.Multimap;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** AttributeContainer: an entity's attribute instances, made on first use from its type's defaults. */
public class class_5131 {
	private final Map<class_1320, class_1324> custom = new HashMap<>();
	private final Set<class_1324> tracked = new HashSet<>();
	private final class_5132 fallback;

	public class_5131(class_5132 defaultAttributes) { this.fallback = defaultAttributes; }

	private void updateTrackedStatus(class_1324 instance) {
		if (instance.method_6198().method_6168()) tracked.add(instance);
	}

	public Set<class_1324> method_26851() { return tracked; } // getTracked

	public class_1324 method_26842(class_1320 attribute) { // getCustomInstance
		class_1324 inst = custom.get(attribute);
		if (inst == null) {
			inst = fallback.method_26862(this::updateTrackedStatus, attribute);
			if (inst != null) custom.put(attribute, inst);
		}
		return inst;
	}
	public boolean method_27306(class_1320 attribute) { // hasAttribute
		return custom.get(attribute) != null || fallback.method_27310(attribute);
	}
	public boolean method_27307(class_1320 attribute, UUID uuid) { // hasModifierForAttribute
		class_1324 inst = custom.get(attribute);
		return inst != null ? inst.method_6199(uuid) != null : fallback.method_27309(attribute, uuid);
	}
	public double method_26852(class_1320 attribute) { // getValue
		class_1324 inst = custom.get(attribute);
		return inst != null ? inst.method_6194() : fallback.method_26864(attribute);
	}
	public double method_26857(class_1320 attribute) { // getBaseValue
		class_1324 inst = custom.get(attribute);
		return inst != null ? inst.method_6201() : fallback.method_26865(attribute);
	}
	public double method_26853(class_1320 attribute, UUID uuid) { // getModifierValue
		class_1324 inst = custom.get(attribute);
		if (inst == null) return fallback.method_26863(attribute, uuid);
		class_1322 m = inst.method_6199(uuid);
		if (m == null) throw new IllegalArgumentException("No modifier " + uuid + " on " + attribute);
		return m.method_6186();
	}
	public void method_26847(Multimap<class_1320, class_1322> modifiers) { // removeModifiers
		modifiers.asMap().forEach((attribute, list) -> {
			class_1324 inst = custom.get(attribute);
			if (inst != null) for (class_1322 m : list) inst.method_6202(m);
		});
	}
	public void method_26854(Multimap<class_1320, class_1322> modifiers) { // addTemporaryModifiers
		modifiers.forEach((attribute, m) -> {
			class_1324 inst = method_26842(attribute);
			if (inst != null) {
				inst.method_6202(m);
				inst.method_26835(m);
			}
		});
	}
	public void method_26846(class_5131 other) { // setFrom
		for (class_1324 inst : other.custom.values()) {
			class_1324 mine = method_26842(inst.method_6198());
			if (mine != null) mine.method_26831(inst);
		}
	}
	public class_2499 method_26855() { // toNbt
		class_2499 list = new class_2499();
		for (class_1324 inst : custom.values()) list.add(inst.method_26833());
		return list;
	}
	public void method_26850(class_2499 list) { // readNbt
		for (int i = 0; i < list.size(); i++) {
			class_2487 nbt = list.method_10602(i);
			// Names that cannot be parsed or are not registered are skipped silently. The game
			// logs a warning for an unknown attribute name.
			class_2960 id = class_2960.method_12829(nbt.method_10558("Name"));
			class_1320 attribute = id == null ? null : class_7923.field_41190.method_10223(id);
			class_1324 inst = attribute == null ? null : method_26842(attribute);
			if (inst != null) inst.method_26832(nbt);
		}
	}
	public Collection<class_1324> standinInstances() { return custom.values(); }
}
