/* Stand-in for Minecraft 1.20.1 (the host): client/render/model/json/ModelTransformationMode. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ModelTransformationMode */
public enum class_811 {
	field_4315, field_4317, field_4318, field_4319, field_4320, field_4323;
	public boolean method_29998() { return false; } // isFirstPerson
}
