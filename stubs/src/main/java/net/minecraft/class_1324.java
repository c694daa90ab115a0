/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/EntityAttributeInstance. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * EntityAttributeInstance: an attribute's base value and modifiers on one entity. The value is
 * (base + additions) then + base-sum * each MULTIPLY_BASE, then * (1 + each MULTIPLY_TOTAL), clamped.
 */
public class class_1324 {
	private final class_1320 type;
	private final Map<class_1322.class_1323, Set<class_1322>> byOperation = new EnumMap<>(class_1322.class_1323.class);
	private final Map<UUID, class_1322> idToModifiers = new LinkedHashMap<>();
	private final Set<class_1322> persistentModifiers = new HashSet<>();
	private double baseValue;
	private boolean dirty = true;
	private double value;
	private final Consumer<class_1324> updateCallback;

	public class_1324(class_1320 type, Consumer<class_1324> updateCallback) {
		this.type = type;
		this.updateCallback = updateCallback;
		this.baseValue = type.method_6169();
	}

	public class_1320 method_6198() { return type; } // getAttribute
	public double method_6201() { return baseValue; } // getBaseValue
	public void method_6192(double baseValue) { // setBaseValue
		if (baseValue != this.baseValue) {
			this.baseValue = baseValue;
			onUpdate();
		}
	}
	public Set<class_1322> method_6193(class_1322.class_1323 operation) { // getModifiers
		return byOperation.computeIfAbsent(operation, o -> new HashSet<>());
	}
	public Set<class_1322> method_6195() { return Set.copyOf(idToModifiers.values()); } // getModifiers
	public class_1322 method_6199(UUID uuid) { return idToModifiers.get(uuid); } // getModifier
	public boolean method_6196(class_1322 modifier) { return idToModifiers.get(modifier.method_6189()) != null; } // hasModifier

	private void addModifier(class_1322 modifier) {
		if (idToModifiers.putIfAbsent(modifier.method_6189(), modifier) != null) {
			throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		}
		method_6193(modifier.method_6182()).add(modifier);
		onUpdate();
	}
	public void method_26835(class_1322 modifier) { addModifier(modifier); } // addTemporaryModifier
	public void method_26837(class_1322 modifier) { // addPersistentModifier
		addModifier(modifier);
		persistentModifiers.add(modifier);
	}
	public void method_6202(class_1322 modifier) { // removeModifier
		method_6193(modifier.method_6182()).remove(modifier);
		idToModifiers.remove(modifier.method_6189());
		persistentModifiers.remove(modifier);
		onUpdate();
	}
	public void method_6200(UUID uuid) { // removeModifier
		class_1322 m = method_6199(uuid);
		if (m != null) method_6202(m);
	}
	public boolean method_35056(UUID uuid) { // tryRemoveModifier
		class_1322 m = method_6199(uuid);
		if (m != null && persistentModifiers.contains(m)) {
			method_6202(m);
			return true;
		}
		return false;
	}
	public void method_6203() { // clearModifiers
		for (class_1322 m : method_6195()) method_6202(m);
	}

	protected void onUpdate() {
		dirty = true;
		updateCallback.accept(this);
	}

	public double method_6194() { // getValue
		if (dirty) {
			value = computeValue();
			dirty = false;
		}
		return value;
	}
	private double computeValue() {
		double d = baseValue;
		for (class_1322 m : method_6193(class_1322.class_1323.field_6328)) d += m.method_6186();
		double e = d;
		for (class_1322 m : method_6193(class_1322.class_1323.field_6330)) e += d * m.method_6186();
		for (class_1322 m : method_6193(class_1322.class_1323.field_6331)) e *= 1.0 + m.method_6186();
		return type.method_6165(e);
	}

	/** setFrom: copies base value and modifiers of another instance. */
	public void method_26831(class_1324 other) {
		this.baseValue = other.baseValue;
		idToModifiers.clear();
		byOperation.clear();
		persistentModifiers.clear();
		idToModifiers.putAll(other.idToModifiers);
		for (class_1322 m : idToModifiers.values()) method_6193(m.method_6182()).add(m);
		persistentModifiers.addAll(other.persistentModifiers);
		onUpdate();
	}

	public class_2487 method_26833() { // toNbt
		class_2487 nbt = new class_2487();
		class_2960 id = class_7923.field_41190.method_10221(type);
		nbt.method_10582("Name", String.valueOf(id));
		nbt.method_10549("Base", baseValue);
		if (!persistentModifiers.isEmpty()) {
			class_2499 list = new class_2499();
			for (class_1322 m : persistentModifiers) list.add(m.method_26860());
			nbt.method_10566("Modifiers", list);
		}
		return nbt;
	}
	public void method_26832(class_2487 nbt) { // readNbt
		this.baseValue = nbt.method_10574("Base");
		if (nbt.method_10545("Modifiers")) {
			class_2499 list = nbt.method_10554("Modifiers", 10);
			for (int i = 0; i < list.size(); i++) {
				class_1322 m = class_1322.method_26859(list.method_10602(i));
				if (m == null) continue;
				// A stored modifier with the same id is removed first and each read one goes
				// through addPersistentModifier, so the update callback fires once per modifier;
				// Minecraft puts read modifiers straight into its maps and calls onUpdate only
				// once, after the loop.
				class_1322 old = idToModifiers.get(m.method_6189());
				if (old != null) method_6202(old);
				method_26837(m);
			}
		}
		onUpdate();
	}

	Collection<class_1322> standinPersistent() { return persistentModifiers; }
}
