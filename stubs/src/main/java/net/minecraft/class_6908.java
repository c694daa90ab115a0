/* Stand-in for Minecraft 1.20.1 (the host): registry/tag/BiomeTags. Plain: only what the mod uses. */
package net.minecraft;

/** BiomeTags (members: standin.Tags). */
public class class_6908 {
	public static final class_6862<class_1959> field_36517 = of("is_forest"); // IS_FOREST
	public static final class_6862<class_1959> field_36515 = of("is_taiga"); // IS_TAIGA
	public static final class_6862<class_1959> field_36516 = of("is_jungle"); // IS_JUNGLE

	private static class_6862<class_1959> of(String id) {
		return class_6862.method_40092(class_5321.method_29180(new class_2960("worldgen/biome")), new class_2960(id));
	}
}
