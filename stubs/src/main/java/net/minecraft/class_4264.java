/* Stand-in for Minecraft 1.20.1 (the host): client/gui/widget/PressableWidget (a widget pressed by a click or Enter/Space). */
package net.minecraft;

/** PressableWidget */
public abstract class class_4264 extends class_339 {
	public class_4264(int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public abstract void method_25306(); // onPress

	@Override
	public void method_25348(double mouseX, double mouseY) { method_25306(); } // onClick

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) { // renderButton
		// This stub draws flat filled rectangles where the game draws a textured button
		// background.
		context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759,
				field_22763 ? 0xFF6F6F6F : 0xFF2F2F2F);
		class_327 textRenderer = class_310.method_1551().field_1772;
		context.method_27534(textRenderer, method_25369(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2,
				field_22763 ? 0xFFFFFF : 0xA0A0A0);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) { // keyPressed
		if (!field_22763 || !field_22764 || !method_25370()) return false;
		if (keyCode == 257 || keyCode == 32 || keyCode == 335) { // Enter, Space, keypad Enter
			// Unlike the game's key press, this stub plays no click sound before the press action.
			method_25306();
			return true;
		}
		return false;
	}
}
