/* Stand-in for Minecraft 1.20.1 (the host): block/FallingBlock. Plain: only what the mod uses. */
package net.minecraft;

/** FallingBlock: sand and gravel (they stay where they are placed in the stand-in). */
public class class_2346 extends class_2248 {
	public class_2346(class_4970.class_2251 settings) {
		super(settings);
	}
}
