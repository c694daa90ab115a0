/* Stand-in for Minecraft 1.20.1 (the host): entity/data/TrackedDataHandler. Plain: only what the mod uses. */
package net.minecraft;

/** TrackedDataHandler: how a tracked value is copied (values here are immutable, so a copy is the value). */
public interface class_2941<T> {
	default T method_12714(T value) { return value; } // copy

	default class_2940<T> method_12717(int id) { return new class_2940<>(id, this); } // create
}
