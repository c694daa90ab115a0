/* Stand-in for Minecraft 1.20.1 (the host): world/EntityView. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityView */
public interface class_1924 {
	default java.util.List method_18023(class_5575 p0, class_238 p1, java.util.function.Predicate p2) { return null; } // getEntitiesByType
	default java.util.List method_18456() { return null; } // getPlayers
	default class_1657 method_18470(java.util.UUID p0) { return null; } // getPlayerByUuid
	default java.util.List method_8333(class_1297 p0, class_238 p1, java.util.function.Predicate p2) { return null; } // getOtherEntities
	default java.util.List method_8390(java.lang.Class p0, class_238 p1, java.util.function.Predicate p2) { return null; } // getEntitiesByClass
}
