/* Stand-in for Minecraft 1.20.1 (the host): registry/tag/TagKey. Plain: only what the mod uses. */
package net.minecraft;

/** TagKey: a named tag of one registry. */
public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
	public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) { return new class_6862<>(registry, id); } // of
}
