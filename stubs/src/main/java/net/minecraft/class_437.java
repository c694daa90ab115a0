/* Stand-in for Minecraft 1.20.1 (the host): client/gui/screen/Screen. Keeps its widgets; input goes to them as the game's screens do. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Screen */
public abstract class class_437 implements class_4068, class_364 {
	protected final class_2561 field_22785; // title
	private final List<class_364> children = new ArrayList<>();
	private final List<class_4068> drawables = new ArrayList<>();
	protected class_310 field_22787; // client
	public int field_22789; // width
	public int field_22790; // height
	protected class_327 field_22793; // textRenderer
	private class_364 focused;
	private boolean dragging;
	private boolean screenFocused;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public class_2561 method_25440() { return field_22785; } // getTitle

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { // render
		for (class_4068 drawable : List.copyOf(drawables)) drawable.method_25394(context, mouseX, mouseY, delta);
	}

	/** renderWithTooltip */
	public void method_47413(class_332 context, int mouseX, int mouseY, float delta) {
		// This stub only renders, while the game also draws any tooltip queued during rendering.
		method_25394(context, mouseX, mouseY, delta);
	}

	/** renderBackground: a dark gradient over the world. */
	public void method_25420(class_332 context) {
		// This stub always draws the gradient, while the game draws a tiled dirt texture instead
		// when no world is loaded.
		context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
	}

	public boolean method_25422() { return true; } // shouldCloseOnEsc

	public void method_25419() { field_22787.method_1507(null); } // close

	protected <T extends class_364 & class_4068> T method_37063(T drawableElement) { // addDrawableChild
		drawables.add(drawableElement);
		children.add(drawableElement);
		return drawableElement;
	}

	protected <T extends class_4068> T method_37060(T drawable) { // addDrawable
		drawables.add(drawable);
		return drawable;
	}

	protected <T extends class_364> T method_25429(T child) { // addSelectableChild
		children.add(child);
		return child;
	}

	protected void method_37066(class_364 child) { // remove
		if (child instanceof class_4068 d) drawables.remove(d);
		children.remove(child);
	}

	protected void method_37067() { // clearChildren
		drawables.clear();
		children.clear();
		focused = null;
	}

	public List<? extends class_364> method_25396() { return children; } // children

	/** init: the screen is shown (or resized) at width x height. */
	public final void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		method_37067();
		method_25426();
	}

	public void method_25410(class_310 client, int width, int height) { method_25423(client, width, height); } // resize

	protected void method_25426() {} // init

	protected void method_41843() { // clearAndInit
		method_37067();
		method_25426();
	}

	public void method_25393() {} // tick

	public void method_25432() {} // removed

	public boolean method_25421() { return true; } // shouldPause

	public static boolean method_25442() { return keyDown(340) || keyDown(344); } // hasShiftDown
	/**
	 * This stub always checks the Control keys, while on macOS the game checks the Command keys
	 * instead.
	 */
	public static boolean method_25441() { return keyDown(341) || keyDown(345); } // hasControlDown
	public static boolean method_25443() { return keyDown(342) || keyDown(346); } // hasAltDown

	private static boolean keyDown(int key) {
		class_310 client = class_310.method_1551();
		return client != null && class_3675.method_15987(client.method_22683().method_4490(), key);
	}

	public class_364 method_25399() { return focused; } // getFocused

	public void method_25395(class_364 focused) { // setFocused
		if (this.focused != null) this.focused.method_25365(false);
		if (focused != null) focused.method_25365(true);
		this.focused = focused;
	}

	public boolean method_25397() { return dragging; } // isDragging
	public void method_25398(boolean dragging) { this.dragging = dragging; } // setDragging

	public Optional<class_364> method_19355(double mouseX, double mouseY) { // hoveredElement
		for (class_364 e : children) if (e.method_25405(mouseX, mouseY)) return Optional.of(e);
		return Optional.empty();
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) { // mouseClicked
		for (class_364 e : List.copyOf(children)) {
			if (e.method_25402(mouseX, mouseY, button)) {
				method_25395(e);
				if (button == 0) method_25398(true);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) { // mouseReleased
		method_25398(false);
		return method_19355(mouseX, mouseY).filter(e -> e.method_25406(mouseX, mouseY, button)).isPresent();
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { // mouseDragged
		return focused != null && dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double amount) { // mouseScrolled
		return method_19355(mouseX, mouseY).filter(e -> e.method_25401(mouseX, mouseY, amount)).isPresent();
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) { // keyPressed
		if (keyCode == 256 && method_25422()) { // Escape
			method_25419();
			return true;
		}
		// In the game, Tab and the arrow keys move focus between widgets when the focused element
		// does not take them; this stub has no such focus navigation.
		return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean method_16803(int keyCode, int scanCode, int modifiers) { // keyReleased
		return focused != null && focused.method_16803(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean method_25400(char chr, int modifiers) { // charTyped
		return focused != null && focused.method_25400(chr, modifiers);
	}

	@Override public void method_25365(boolean focused) { this.screenFocused = focused; } // setFocused
	@Override public boolean method_25370() { return screenFocused; } // isFocused
}
