/* Stand-in for Minecraft 1.20.1 (the host): client/gui/widget/ButtonWidget (+ its Builder and PressAction). */
package net.minecraft;

/** ButtonWidget */
public class class_4185 extends class_4264 {
	protected final class_4241 field_22767; // onPress

	protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
		super(x, y, width, height, message);
		this.field_22767 = onPress;
	}

	public static class_4185.class_7840 method_46430(class_2561 message, class_4185.class_4241 onPress) { // builder
		return new class_7840(message, onPress);
	}

	@Override
	public void method_25306() { field_22767.onPress(this); } // onPress

	/** ButtonWidget.PressAction */
	@FunctionalInterface
	public static interface class_4241 {
		void onPress(class_4185 button);
	}

	/** ButtonWidget.Builder */
	public static class class_7840 {
		private final class_2561 message;
		private final class_4241 onPress;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;

		public class_7840(class_2561 message, class_4241 onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public class_7840 method_46433(int x, int y) { // position
			this.x = x;
			this.y = y;
			return this;
		}

		public class_7840 method_46432(int width) { // width
			this.width = width;
			return this;
		}

		public class_7840 method_46437(int width, int height) { // size
			this.width = width;
			this.height = height;
			return this;
		}

		public class_7840 method_46434(int x, int y, int width, int height) { return method_46433(x, y).method_46437(width, height); } // dimensions

		/**
		 * Vanilla's builder also carries a tooltip and a narration supplier into the built button;
		 * this stub builds without either.
		 */
		public class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress); } // build
	}
}
