/* Stand-in for Minecraft 1.20.1 (the host): client/gui/widget/ClickableWidget (a widget with bounds, message, active and visible flags). */
package net.minecraft;

/** ClickableWidget */
public abstract class class_339 implements class_4068, class_364 {
	protected int field_22758; // width
	protected int field_22759; // height
	private int x;
	private int y;
	private class_2561 message;
	protected boolean field_22762; // hovered
	public boolean field_22763 = true; // active
	public boolean field_22764 = true; // visible
	private boolean focused;

	public class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.field_22758 = width;
		this.field_22759 = height;
		this.message = message;
	}

	public int method_46426() { return x; } // getX
	public int method_46427() { return y; } // getY
	public void method_46421(int x) { this.x = x; } // setX
	public void method_46419(int y) { this.y = y; } // setY
	public int method_25368() { return field_22758; } // getWidth
	public int method_25364() { return field_22759; } // getHeight
	public class_2561 method_25369() { return message; } // getMessage
	public void method_25355(class_2561 message) { this.message = message; } // setMessage

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { // render
		if (!field_22764) return;
		field_22762 = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
		method_48579(context, mouseX, mouseY, delta);
	}

	protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta); // renderButton

	public void method_25348(double mouseX, double mouseY) {} // onClick
	public void method_25357(double mouseX, double mouseY) {} // onRelease

	protected boolean method_25351(int button) { return button == 0; } // isValidClickButton

	protected boolean method_25361(double mouseX, double mouseY) { // clicked
		return field_22763 && field_22764 && method_25405(mouseX, mouseY);
	}

	@Override
	public boolean method_25405(double mouseX, double mouseY) { // isMouseOver
		return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) { // mouseClicked
		// No click sound is played, unlike the real widget, which plays its press sound before
		// onClick.
		if (field_22763 && field_22764 && method_25351(button) && method_25361(mouseX, mouseY)) {
			method_25348(mouseX, mouseY);
			return true;
		}
		return false;
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) { // mouseReleased
		if (method_25351(button)) {
			method_25357(mouseX, mouseY);
			return true;
		}
		return false;
	}

	@Override public void method_25365(boolean focused) { this.focused = focused; } // setFocused
	@Override public boolean method_25370() { return focused; } // isFocused
}
