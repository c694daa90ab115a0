/* Stand-in for Minecraft 1.20.1 (the host): server/world/EntityTrackingListener. Plain: only what the mod uses. */
package net.minecraft;

/** EntityTrackingListener: something packets about an entity go to. */
public interface class_5629 {
	void method_14364(class_2596<?> packet); // sendPacket
}
