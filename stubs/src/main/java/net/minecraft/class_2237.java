/* Stand-in for Minecraft 1.20.1 (the host): block/BlockWithEntity. Plain: only what the mod uses. */
package net.minecraft;

/** BlockWithEntity: a block with a block entity; drawn by its block entity renderer unless it says otherwise. */
public abstract class class_2237 extends class_2248 implements class_2343 {
	protected class_2237(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override public class_2464 method_9604(class_2680 state) { return class_2464.field_11455; } // getRenderType
}
