/* Stand-in for Minecraft 1.20.1 (the host): recipe/SmeltingRecipe. Plain: only what the mod uses. */
package net.minecraft;

/** SmeltingRecipe: a furnace recipe. */
public class class_3861 extends class_1874 {
	public class_3861(class_2960 id, String group, class_1856 input, class_1799 output, float experience, int cookTime) {
		super(class_3956.field_17546, id, group, input, output, experience, cookTime);
	}
}
