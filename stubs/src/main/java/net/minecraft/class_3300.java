/* Stand-in for Minecraft 1.20.1 (the host): resource/ResourceManager. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Optional;

/** ResourceManager: the client's assets, read from assets/<namespace>/<path> on the class path. */
@FunctionalInterface
public interface class_3300 extends class_5912 {
	/**
	 * Looks only on the class path, never in resource packs, unlike the real resource manager.
	 */
	class_3300 CLASSPATH = id -> Optional.ofNullable(Thread.currentThread().getContextClassLoader()
			.getResource("assets/" + id.method_12836() + "/" + id.method_12832())).map(class_3298::new);
}
