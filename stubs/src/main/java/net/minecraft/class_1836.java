/* Stand-in for Minecraft 1.20.1 (the host): client/item/TooltipContext (basic or advanced tooltips, creative or not). */
package net.minecraft;

/** TooltipContext */
public interface class_1836 {
	class_1836.class_1837 field_41070 = new class_1837(false, false); // BASIC
	class_1836.class_1837 field_41071 = new class_1837(true, false); // ADVANCED

	boolean method_8035(); // isAdvanced
	boolean method_47370(); // isCreative

	/** TooltipContext.Default */
	public record class_1837(boolean advanced, boolean creative) implements class_1836 {
		@Override public boolean method_8035() { return advanced; }
		@Override public boolean method_47370() { return creative; }
		public class_1837 method_47371() { return new class_1837(advanced, true); } // withCreative
	}
}
