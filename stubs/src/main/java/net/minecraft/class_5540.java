/* Stand-in for Minecraft 1.20.1 (the host): block/AbstractCandleBlock. Plain: only what the mod uses. */
package net.minecraft;

/** AbstractCandleBlock: a block of candles that can be lit. */
public abstract class class_5540 extends class_2248 {
	public static final class_2746 field_27083 = class_2741.field_12548; // LIT

	protected class_5540(class_4970.class_2251 settings) {
		super(settings);
	}
}
