/* Stand-in for Minecraft 1.20.1 (the host): block/AbstractBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** AbstractBlock */
public abstract class class_4970 {
	public class_1792 method_8389() { return null; } // asItem
	/** AbstractBlock.Settings */
	public static class class_2251 {
		public class_4970.class_2251 method_22488() { return null; } // nonOpaque
		public class_4970.class_2251 method_31710(class_3620 p0) { return null; } // mapColor
		public class_4970.class_2251 method_9626(class_2498 p0) { return null; } // sounds
		public class_4970.class_2251 method_9629(float p0, float p1) { return null; } // strength
		public class_4970.class_2251 method_9631(java.util.function.ToIntFunction p0) { return null; } // luminance
		public static class_4970.class_2251 method_9637() { return null; } // create
	}
	/** AbstractBlock.AbstractBlockState */
	public static abstract class class_4971 extends class_2688<class_2248, class_2680> {
		public boolean method_26164(class_6862 p0) { return false; } // isIn
		public boolean method_26184(class_4538 p0, class_2338 p1) { return false; } // canPlaceAt
		public class_2680 method_26185(class_2415 p0) { return null; } // mirror
		public class_2680 method_26186(class_2470 p0) { return null; } // rotate
		public void method_26199(class_3218 p0, class_2338 p1, class_5819 p2) {  } // randomTick
		public class_2248 method_26204() { return null; } // getBlock
		public boolean method_26206(class_1922 p0, class_2338 p1, class_2350 p2) { return false; } // isSideSolidFullSquare
		public boolean method_26212(class_1922 p0, class_2338 p1) { return false; } // isSolidBlock
		public float method_26214(class_1922 p0, class_2338 p1) { return 0f; } // getHardness
		public boolean method_26215() { return false; } // isAir
		public boolean method_26216(class_1922 p0, class_2338 p1) { return false; } // isOpaqueFullCube
		public class_2464 method_26217() { return null; } // getRenderType
		public class_265 method_26220(class_1922 p0, class_2338 p1) { return null; } // getCollisionShape
		public class_3610 method_26227() { return null; } // getFluidState
		public class_2498 method_26231() { return null; } // getSoundGroup
		public boolean method_27852(class_2248 p0) { return false; } // isOf
		public boolean method_31709() { return false; } // hasBlockEntity
		public boolean method_45474() { return false; } // isReplaceable
	}
}
