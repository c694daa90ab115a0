/* Stand-in for Minecraft 1.20.1 (the host): recipe/RecipeType. Plain: only what the mod uses. */
package net.minecraft;

/** RecipeType: a kind of recipe (named by its id). */
public interface class_3956<T extends class_1860<?>> {
	class_3956<class_3861> field_17546 = method_17726("smelting"); // SMELTING

	/** register (plain: the stand-in keeps no recipe-type registry) */
	static <T extends class_1860<?>> class_3956<T> method_17726(String id) {
		return new class_3956<T>() {
			@Override
			public String toString() { return id; }
		};
	}
}
