/* Stand-in for Minecraft 1.20.1 (the host): loot/provider/number/LootNumberProvider. Plain: only what the mod uses. */
package net.minecraft;

/** LootNumberProvider: a number drawn for a roll. */
public interface class_5658 {
	float method_32454(class_47 context); // nextFloat

	default int method_366(class_47 context) { // nextInt
		return Math.round(this.method_32454(context));
	}
}
