/* Stand-in for Minecraft 1.20.1 (the host): entity/Saddleable. Plain: only what the mod uses. */
package net.minecraft;

/** Saddleable: an entity that can wear a saddle. */
public interface class_5146 {
	void method_6576(class_3419 sound); // saddle
}
