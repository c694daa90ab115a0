/* Stand-in for Minecraft 1.20.1 (the host): client/gui/screen/Screen. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Screen */
public abstract class class_437 implements class_4068, class_364 {
	public class_2561 field_22785; // title
	public class_310 field_22787; // client
	public int field_22789; // width
	public int field_22790; // height
	public class_327 field_22793; // textRenderer
	public void method_25393() {  } // tick
	public void method_25419() {  } // close
	public void method_25420(class_332 p0) {  } // renderBackground
	public boolean method_25421() { return false; } // shouldPause
	protected void method_25426() {  } // init
	public boolean method_25442() { return false; } // hasShiftDown
	public class_364 method_37063(class_364 p0) { return null; } // addDrawableChild
	public void method_41843() {  } // clearAndInit
}
