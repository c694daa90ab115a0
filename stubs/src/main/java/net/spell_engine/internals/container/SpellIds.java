/* Stand-in for Spell Engine: parses spell id strings without throwing. */
package net.spell_engine.internals.container;

import net.minecraft.class_2960;
import org.jetbrains.annotations.Nullable;

public final class SpellIds {
	private SpellIds() {}

	/** "ns:path" (or "path", namespace minecraft) as an Identifier; null when it is not a valid id. */
	@Nullable
	public static class_2960 parse(@Nullable String id) {
		if (id == null || id.isEmpty()) return null;
		int colon = id.indexOf(':');
		String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
		String path = colon < 0 ? id : id.substring(colon + 1);
		if (namespace.isEmpty() || path.isEmpty()) return null;
		if (!namespace.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return null;
		if (!path.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return null;
		return new class_2960(namespace, path);
	}
}
