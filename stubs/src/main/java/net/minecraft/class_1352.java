/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/goal/Goal. Plain: only what the mod uses. */
package net.minecraft;

import java.util.EnumSet;

/** Goal: something a mob does while it can start and should continue, holding the controls it needs. */
public abstract class class_1352 {
	private final EnumSet<class_1352.class_4134> controls = EnumSet.noneOf(class_1352.class_4134.class);

	public abstract boolean method_6264(); // canStart
	public boolean method_6266() { return method_6264(); } // shouldContinue
	public boolean method_6267() { return true; } // canStop
	public void method_6269() { } // start
	public void method_6270() { } // stop
	public boolean method_38846() { return false; } // shouldRunEveryTick
	public void method_6268() { } // tick
	public void method_6265(EnumSet<class_1352.class_4134> controls) { // setControls
		this.controls.clear();
		this.controls.addAll(controls);
	}
	public EnumSet<class_1352.class_4134> method_6271() { return controls; } // getControls

	@Override public String toString() { return getClass().getSimpleName(); }

	/** Goal.Control */
	public static enum class_4134 {
		field_18405, // MOVE
		field_18406, // LOOK
		field_18407, // JUMP
		field_18408; // TARGET
	}
}
