/* Stand-in for Fabric API resource loader: the built-in packs mods registered (the host's pack list reads them). */
package net.fabricmc.fabric.impl.resource;

import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BuiltinPacks {
	private BuiltinPacks() {}

	/** A pack: its id, the mod shipping it, the folder holding its assets/ and data/, its name and activation. */
	public record Pack(class_2960 id, ModContainer mod, Path root, class_2561 displayName, ResourcePackActivationType activation) {}

	private static final List<Pack> PACKS = new CopyOnWriteArrayList<>();

	public static void add(Pack pack) {
		PACKS.add(pack);
	}

	/** Every registered pack, in registration order. */
	public static List<Pack> all() {
		return List.copyOf(PACKS);
	}
}
