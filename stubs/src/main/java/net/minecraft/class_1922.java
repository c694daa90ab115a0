/* Stand-in for Minecraft 1.20.1 (the host): world/BlockView. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BlockView */
public interface class_1922 extends class_5539 {
	default class_3965 method_17742(class_3959 p0) { return null; } // raycast
	default class_3610 method_8316(class_2338 p0) { return null; } // getFluidState
	default class_2680 method_8320(class_2338 p0) { return null; } // getBlockState
	default class_2586 method_8321(class_2338 p0) { return null; } // getBlockEntity
}
