/* Stand-in for Minecraft 1.20.1 (the host): item/ItemConvertible. Plain: only what the mod uses. */
package net.minecraft;

/** ItemConvertible: anything with an item form (items, blocks). */
public interface class_1935 {
	class_1792 method_8389(); // asItem
}
