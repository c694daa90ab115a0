/* Stand-in for Minecraft 1.20.1 (the host): client/render/VertexFormats. The formats the code names. */
package net.minecraft;

import java.util.List;

/** VertexFormats */
public class class_290 {
	public static final class_293 field_1576 = new class_293("POSITION_COLOR", List.of("Position", "Color")); // POSITION_COLOR
	public static final class_293 field_1575 = new class_293("POSITION_TEXTURE_COLOR", List.of("Position", "UV0", "Color")); // POSITION_TEXTURE_COLOR
	/**
	 * The element list ends at Normal here. The real entity format has a Padding element after
	 * Normal.
	 */
	public static final class_293 field_1580 = new class_293("POSITION_COLOR_TEXTURE_OVERLAY_LIGHT_NORMAL",
			List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal")); // POSITION_COLOR_TEXTURE_OVERLAY_LIGHT_NORMAL (entities)
}
