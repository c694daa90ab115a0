/* Stand-in for Minecraft 1.20.1 (the host): client/texture/TextureManager. Keeps the textures registered under their ids. */
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** TextureManager */
public class class_1060 implements AutoCloseable {
	/**
	 * An unregistered id gives null from getTexture here; Minecraft makes and registers a texture
	 * for it.
	 */
	private final Map<class_2960, class_1044> textures = new ConcurrentHashMap<>();

	/** registerTexture: a texture registered again under the same id replaces (and closes) the old one. */
	public void method_4616(class_2960 id, class_1044 texture) {
		class_1044 old = textures.put(id, texture);
		if (old != null && old != texture) old.close();
	}

	/** getTexture, or null when none is registered under id. */
	public class_1044 method_4619(class_2960 id) { return textures.get(id); }

	/** destroyTexture */
	public void method_4615(class_2960 id) {
		class_1044 old = textures.remove(id);
		if (old != null) old.close();
	}

	@Override
	public void close() {
		textures.values().forEach(class_1044::close);
		textures.clear();
	}
}
