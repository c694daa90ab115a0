/* Stand-in for Fabric API: ResourceManagerHelper (the mod's callers only). */
package net.fabricmc.fabric.api.resource;

import net.fabricmc.fabric.impl.resource.BuiltinPacks;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

import java.nio.file.Path;
import java.util.Optional;

public final class ResourceManagerHelper {
	private ResourceManagerHelper() {}

	/**
	 * Offers the folder resourcepacks/<id path> inside container as a resource pack named displayName. Returns
	 * false, registering nothing, when the mod has no such folder.
	 */
	public static boolean registerBuiltinResourcePack(class_2960 id, ModContainer container, class_2561 displayName,
			ResourcePackActivationType activationType) {
		Optional<Path> root = container.findPath("resourcepacks/" + id.method_12832());
		if (root.isEmpty()) return false;
		BuiltinPacks.add(new BuiltinPacks.Pack(id, container, root.get(), displayName, activationType));
		return true;
	}
}
