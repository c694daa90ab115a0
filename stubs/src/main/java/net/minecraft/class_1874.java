/* Stand-in for Minecraft 1.20.1 (the host): recipe/AbstractCookingRecipe. Plain: only what the mod uses (no cooking category). */
package net.minecraft;

/** AbstractCookingRecipe: one input item cooked into an output, with experience and a cooking time. */
public abstract class class_1874 implements class_1860<class_1263> {
	protected final class_3956<?> field_17543; // type
	protected final class_2960 field_9060; // id
	protected final String field_9062; // group
	protected final class_1856 field_9061; // input
	protected final class_1799 field_9059; // output
	protected final float field_9057; // experience
	protected final int field_9058; // cookTime

	public class_1874(class_3956<?> type, class_2960 id, String group, class_1856 input, class_1799 output, float experience, int cookTime) {
		this.field_17543 = type;
		this.field_9060 = id;
		this.field_9062 = group;
		this.field_9061 = input;
		this.field_9059 = output;
		this.field_9057 = experience;
		this.field_9058 = cookTime;
	}

	@Override
	public boolean method_8115(class_1263 inventory, class_1937 world) { return this.field_9061.test(inventory.method_5438(0)); } // matches

	@Override
	public class_1799 method_8116(class_1263 inventory, class_5455 registryManager) { return this.field_9059.method_7972(); } // craft

	@Override
	public boolean method_8113(int width, int height) { return true; } // fits

	@Override
	public class_1799 method_8110(class_5455 registryManager) { return this.field_9059; } // getOutput

	public float method_8171() { return this.field_9057; } // getExperience

	public int method_8167() { return this.field_9058; } // getCookTime

	public String method_8112() { return this.field_9062; } // getGroup

	@Override
	public class_2960 method_8114() { return this.field_9060; } // getId

	@Override
	public class_3956<?> method_17716() { return this.field_17543; } // getType
}
