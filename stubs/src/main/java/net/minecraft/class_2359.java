/* Stand-in for Minecraft 1.20.1 (the host): util/collection/IndexedIterable. Plain: only what the mod uses. */
package net.minecraft;

/** IndexedIterable: values with raw integer ids. */
public interface class_2359<T> extends Iterable<T> {
	T method_10200(int rawId); // get

	int method_10206(T value); // getRawId
}
