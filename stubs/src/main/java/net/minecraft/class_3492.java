/* Stand-in for Minecraft 1.20.1 (the host): structure/StructurePlacementData. Plain: only what the mod uses. */
package net.minecraft;

/** StructurePlacementData: how a structure is turned and mirrored about its pivot when placed. */
public class class_3492 {
	private class_2415 mirror = class_2415.field_11302;
	private class_2470 rotation = class_2470.field_11467;
	private class_2338 position = class_2338.field_10980;

	public class_3492 method_15125(class_2415 mirror) { this.mirror = mirror; return this; } // setMirror
	public class_3492 method_15123(class_2470 rotation) { this.rotation = rotation; return this; } // setRotation
	public class_3492 method_15119(class_2338 position) { this.position = position; return this; } // setPosition

	public class_2415 method_15114() { return mirror; } // getMirror
	public class_2470 method_15113() { return rotation; } // getRotation
	public class_2338 method_15134() { return position; } // getPosition
}
