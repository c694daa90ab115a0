/* Stand-in for Minecraft 1.20.1 (the host): client/gui/Drawable. */
package net.minecraft;

/** Drawable */
public interface class_4068 {
	void method_25394(class_332 context, int mouseX, int mouseY, float delta); // render
}
