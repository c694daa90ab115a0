/* Stand-in for Minecraft 1.20.1 (the host): block/CandleBlock. Plain: only what the mod uses. */
package net.minecraft;

/** CandleBlock: one to four candles, lit or not. */
public class class_5544 extends class_5540 {
	public static final class_2758 field_27174 = class_2741.field_27220; // CANDLES
	public static final class_2746 field_27176 = class_2741.field_12508; // WATERLOGGED

	public class_5544(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(field_27174, 1).method_11657(field_27083, false).method_11657(field_27176, false));
	}

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_27174, field_27083, field_27176); }

	@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		// This stub uses one box for every state, whereas the game's outline shape depends on the
		// candle count.
		return class_2248.method_9541(5.0, 0.0, 5.0, 11.0, 6.0, 11.0);
	}
}
