/* Stand-in for Minecraft 1.20.1 (the host): entity/decoration/DisplayEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** DisplayEntity */
public abstract class class_8113 extends class_1297 {
	public void method_48846(class_8104 p0) {  } // setBrightness
	public void method_48849(class_4590 p0) {  } // setTransformation
	public void method_48853(int p0) {  } // setInterpolationDuration
	public void method_48858(int p0) {  } // setGlowColorOverride
	public void method_48861(float p0) {  } // setViewRange
	public void method_49744(int p0) {  } // setStartInterpolation
	/** DisplayEntity.BlockDisplayEntity */
	public static class class_8115 extends class_8113 {
		public void method_48883(class_2680 p0) {  } // setBlockState
	}
	/** DisplayEntity.ItemDisplayEntity */
	public static class class_8122 extends class_8113 {
		public void method_48897(class_1799 p0) {  } // setItemStack
	}
}
