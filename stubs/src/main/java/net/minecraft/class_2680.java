/* Stand-in for Minecraft 1.20.1 (the host): block/BlockState. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Map;

/** BlockState: a block with one set of property values. */
public class class_2680 extends class_4970.class_4971 {
	public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
		super(block, entries);
	}

	@Override protected class_2680 method_26233() { return this; } // asBlockState
}
