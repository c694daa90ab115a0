/* Stand-in for Minecraft 1.20.1 (the host): resource/ResourceFactory. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Optional;

/** ResourceFactory: finds a resource by id. */
@FunctionalInterface
public interface class_5912 {
	Optional<class_3298> method_14486(class_2960 id); // getResource
}
