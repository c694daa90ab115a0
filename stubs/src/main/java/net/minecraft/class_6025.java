/* Stand-in for Minecraft 1.20.1 (the host): entity/Tameable. Plain: only what the mod uses. */
package net.minecraft;

import java.util.UUID;

/** Tameable: an entity with an owner by UUID. */
public interface class_6025 extends class_8046 {
	UUID method_6139(); // getOwnerUuid
	class_1309 method_35057(); // getOwner
	@Override default class_1297 method_24921() { return method_35057(); } // getOwner
}
