/* Stand-in for Minecraft 1.20.1 (the host): item/ItemGroup. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ItemGroup */
public class class_1761 {
	/** ItemGroup.Entries */
	public static interface class_7704 {
		default void method_45420(class_1799 p0) {  } // add
		default void method_45421(class_1935 p0) {  } // add
	}
	/** ItemGroup.Builder */
	public static class class_7913 {
		public class_1761.class_7913 method_47317(class_1761.class_7914 p0) { return null; } // entries
		public class_1761.class_7913 method_47320(java.util.function.Supplier p0) { return null; } // icon
		public class_1761.class_7913 method_47321(class_2561 p0) { return null; } // displayName
		public class_1761 method_47324() { return null; } // build
	}
	public static interface class_7914 {
	}
}
