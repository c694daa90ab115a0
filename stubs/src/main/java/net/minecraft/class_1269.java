/* Stand-in for Minecraft 1.20.1 (the host): util/ActionResult. Plain: only what the mod uses. */
package net.minecraft;

/** ActionResult */
public enum class_1269 {
	field_5812, // SUCCESS
	field_21466, // CONSUME
	field_5811, // PASS
	field_5814 // FAIL
}
