/* Stand-in for Minecraft 1.20.1 (the host): entity/data/DataTracker. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * DataTracker: an entity's synced values. Ids are given per entity class, after those its superclasses took;
 * set() calls the entity's onTrackedDataSet when a value changes and marks it dirty for the client copy.
 */
public class class_2945 {
	private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
	private final class_1297 trackedEntity;
	private final Map<Integer, class_2946<?>> entries = new TreeMap<>();
	private boolean dirty;

	public class_2945(class_1297 trackedEntity) { this.trackedEntity = trackedEntity; }

	public static <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> handler) { // registerData
		synchronized (LAST_IDS) {
			int id;
			if (LAST_IDS.containsKey(entityClass)) {
				id = LAST_IDS.get(entityClass) + 1;
			} else {
				int last = -1;
				for (Class<?> c = entityClass.getSuperclass(); c != null && c != Object.class; c = c.getSuperclass()) {
					if (LAST_IDS.containsKey(c)) {
						last = LAST_IDS.get(c);
						break;
					}
				}
				id = last + 1;
			}
			if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
			LAST_IDS.put(entityClass, id);
			return handler.method_12717(id);
		}
	}

	public <T> void method_12784(class_2940<T> key, T value) { // startTracking
		int id = key.method_12713();
		// Only the duplicate check is made here. The real startTracking also rejects ids above 254
		// and handlers missing from the handler registry.
		if (entries.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
		entries.put(id, new class_2946<>(key, value));
	}

	@SuppressWarnings("unchecked")
	private <T> class_2946<T> entry(class_2940<T> key) {
		class_2946<?> e = entries.get(key.method_12713());
		if (e == null) throw new IllegalArgumentException("Unknown tracked data " + key + " for " + trackedEntity.getClass().getSimpleName());
		return (class_2946<T>) e;
	}

	public boolean method_12790(class_2940<?> key) { return entries.containsKey(key.method_12713()); } // containsKey
	public <T> T method_12789(class_2940<T> key) { return entry(key).method_12794(); } // get
	public <T> void method_12778(class_2940<T> key, T value) { method_49743(key, value, false); } // set
	public <T> void method_49743(class_2940<T> key, T value, boolean force) { // set
		class_2946<T> e = entry(key);
		if (force || !Objects.equals(value, e.method_12794())) {
			e.method_12799(value);
			trackedEntity.method_5674(key);
			e.dirty = true;
			dirty = true;
		}
	}
	public boolean method_12786() { return dirty; } // isDirty

	/** getDirtyEntries: the changed values since the last call (null when none), for the client copy. */
	public List<class_2946<?>> method_46357() {
		if (!dirty) return null;
		List<class_2946<?>> list = new ArrayList<>();
		for (class_2946<?> e : entries.values()) {
			if (e.dirty) {
				e.dirty = false;
				list.add(e.copy());
			}
		}
		dirty = false;
		return list;
	}
	/** getChangedEntries: every value (a full copy), for a new client copy. */
	public List<class_2946<?>> method_46360() {
		// Here every entry is copied and the list is never null. The real getChangedEntries lists
		// only values that differ from their initial ones, and gives null when none do.
		List<class_2946<?>> list = new ArrayList<>();
		for (class_2946<?> e : entries.values()) list.add(e.copy());
		return list;
	}
	/** writeUpdatedEntries: takes values from another tracker's entries (client side), calling onTrackedDataSet. */
	public void method_12779(List<class_2946<?>> updated) {
		// The real writeUpdatedEntries also checks that each incoming value's handler matches the
		// local one. It then passes the whole list to the entity's onDataTrackerUpdate. Neither
		// step happens here.
		for (class_2946<?> e : updated) copyIn(e);
	}
	@SuppressWarnings("unchecked")
	private <T> void copyIn(class_2946<T> from) {
		class_2946<?> mine = entries.get(from.method_12797().method_12713());
		if (mine == null) return;
		((class_2946<T>) mine).method_12799(from.method_12794());
		trackedEntity.method_5674(from.method_12797());
	}

	/** DataTracker.Entry */
	public static class class_2946<T> {
		private final class_2940<T> data;
		private T value;
		boolean dirty;

		public class_2946(class_2940<T> data, T value) {
			this.data = data;
			this.value = value;
		}
		public class_2940<T> method_12797() { return data; } // getData
		public T method_12794() { return value; } // get
		public void method_12799(T value) { this.value = value; } // set
		class_2946<T> copy() { return new class_2946<>(data, data.method_12712().method_12714(value)); }
	}
}
