/* Stand-in for Minecraft 1.20.1 (the host): loot/entry/LootPoolEntry. Plain: only what the mod uses. */
package net.minecraft;

import java.util.function.Consumer;

/** LootPoolEntry: offers its choices (leaf entries) to a pool roll. */
public abstract class class_79 {
	/** expand: hands the choices this entry makes available; false when none. */
	public abstract boolean method_417(class_47 context, Consumer<class_85> choices);

	/** LootPoolEntry.Builder */
	public static abstract class class_80<T extends class_79.class_80<T>> {
		public abstract class_79 method_419(); // build
	}
}
