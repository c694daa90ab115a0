/* Stand-in for Minecraft 1.20.1 (the host): client/MinecraftClient. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** MinecraftClient */
public class class_310 implements net.bettercombat.api.MinecraftClient_BetterCombat { // Better Combat: cancelUpswing()
	public class_638 field_1687; // world
	public class_315 field_1690; // options
	public class_746 field_1724; // player
	public class_437 field_1755; // currentScreen
	public class_636 field_1761; // interactionManager
	public class_327 field_1772; // textRenderer
	public class_757 field_1773; // gameRenderer
	public class_3300 method_1478() { return null; } // getResourceManager
	public class_918 method_1480() { return null; } // getItemRenderer
	public float method_1488() { return 0f; } // getTickDelta
	public boolean method_1493() { return false; } // isPaused
	public void method_1507(class_437 p0) {  } // setScreen
	public class_1060 method_1531() { return null; } // getTextureManager
	public class_776 method_1541() { return null; } // getBlockRenderManager
	public static class_310 method_1551() { return null; } // getInstance
	public class_1092 method_1554() { return null; } // getBakedModelManager
	public class_1041 method_22683() { return null; } // getWindow
}
