/* Stand-in for Minecraft 1.20.1 (the host): client/gui/widget/ButtonWidget. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ButtonWidget */
public class class_4185 extends class_4264 {
	public static class_4185.class_7840 method_46430(class_2561 p0, class_4185.class_4241 p1) { return null; } // builder
	public static interface class_4241 {
	}
	/** ButtonWidget.Builder */
	public static class class_7840 {
		public class_4185 method_46431() { return null; } // build
		public class_4185.class_7840 method_46434(int p0, int p1, int p2, int p3) { return null; } // dimensions
	}
}
