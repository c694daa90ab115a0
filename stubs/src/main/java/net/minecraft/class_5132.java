/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/DefaultAttributeContainer. Plain: only what the mod uses. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/** DefaultAttributeContainer: the attributes an entity type has, with their base values. */
public class class_5132 {
	private final Map<class_1320, class_1324> instances;

	public class_5132(Map<class_1320, class_1324> instances) { this.instances = Map.copyOf(instances); }

	private class_1324 require(class_1320 attribute) {
		class_1324 inst = instances.get(attribute);
		if (inst == null) throw new IllegalArgumentException("Can't find attribute " + class_7923.field_41190.method_10221(attribute));
		return inst;
	}
	public double method_26864(class_1320 attribute) { return require(attribute).method_6194(); } // getValue
	public double method_26865(class_1320 attribute) { return require(attribute).method_6201(); } // getBaseValue
	public double method_26863(class_1320 attribute, UUID uuid) { // getModifierValue
		class_1322 m = require(attribute).method_6199(uuid);
		// Vanilla names the attribute by its registry id in this message; this stub uses the
		// attribute object's own string form.
		if (m == null) throw new IllegalArgumentException("Can't find modifier " + uuid + " on attribute " + attribute);
		return m.method_6186();
	}
	/** createOverride: a fresh instance for one entity (null when the type lacks the attribute). */
	public class_1324 method_26862(Consumer<class_1324> updateCallback, class_1320 attribute) {
		class_1324 def = instances.get(attribute);
		if (def == null) return null;
		class_1324 inst = new class_1324(attribute, updateCallback);
		inst.method_26831(def);
		return inst;
	}
	public boolean method_27310(class_1320 attribute) { return instances.containsKey(attribute); } // has
	public boolean method_27309(class_1320 attribute, UUID uuid) { // hasModifier
		class_1324 inst = instances.get(attribute);
		return inst != null && inst.method_6199(uuid) != null;
	}

	public static class_5132.class_5133 method_26861() { return new class_5133(); } // builder

	/** DefaultAttributeContainer.Builder */
	public static class class_5133 {
		private final Map<class_1320, class_1324> instances = new HashMap<>();
		private boolean unmodifiable;

		private class_1324 checkedAdd(class_1320 attribute) {
			class_1324 inst = new class_1324(attribute, i -> {
				// Vanilla's message here also names the attribute by its registry id, not by the
				// attribute object's string form as this stub does.
				if (unmodifiable) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute);
			});
			instances.put(attribute, inst);
			return inst;
		}
		public class_5132.class_5133 method_26867(class_1320 attribute) { // add
			checkedAdd(attribute);
			return this;
		}
		public class_5132.class_5133 method_26868(class_1320 attribute, double baseValue) { // add
			checkedAdd(attribute).method_6192(baseValue);
			return this;
		}
		public class_5132 method_26866() { // build
			unmodifiable = true;
			return new class_5132(instances);
		}
	}
}
