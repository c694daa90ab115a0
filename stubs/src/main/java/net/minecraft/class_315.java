/* Stand-in for Minecraft 1.20.1 (the host): client/option/GameOptions. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** GameOptions */
public class class_315 {
	public class_304 field_1832; // sneakKey
	public boolean field_1842; // hudHidden
	public class_304 field_1849; // rightKey
	public class_304 field_1867; // sprintKey
	public class_304 field_1881; // backKey
	public class_304 field_1894; // forwardKey
	public class_304 field_1903; // jumpKey
	public class_304 field_1913; // leftKey
	public class_5498 method_31044() { return null; } // getPerspective
}
