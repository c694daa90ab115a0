/* Stand-in for Minecraft 1.20.1 (the host): client/render/model/json/ModelTransformation (per-mode display transforms; none are read from files here). */
package net.minecraft;

/** ModelTransformation */
public class class_809 {
	public static final class_809 field_4301 = new class_809(); // NONE
}
