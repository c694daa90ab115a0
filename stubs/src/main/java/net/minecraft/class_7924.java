/* Stand-in for Minecraft 1.20.1 (the host): registry/RegistryKeys. Plain: only what the mod uses. */
package net.minecraft;

/** RegistryKeys: the keys of the registries. */
public class class_7924 {
	public static final class_5321<class_2378<class_1937>> field_41223 = key("dimension"); // WORLD
	public static final class_5321<class_2378<class_2248>> field_41254 = key("block"); // BLOCK
	public static final class_5321<class_2378<class_8110>> field_42534 = key("damage_type"); // DAMAGE_TYPE
	public static final class_5321<class_2378<class_1959>> field_41236 = key("worldgen/biome"); // BIOME

	private static <T> class_5321<class_2378<T>> key(String id) {
		return class_5321.method_29180(new class_2960(id));
	}
}
