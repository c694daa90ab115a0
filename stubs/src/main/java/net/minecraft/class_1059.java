/* Stand-in for Minecraft 1.20.1 (the host): client/texture/SpriteAtlasTexture. Sprites by id; the block atlas id. */
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** SpriteAtlasTexture */
public class class_1059 extends class_1044 {
	public static final class_2960 field_5275 = new class_2960("textures/atlas/blocks.png"); // BLOCK_ATLAS_TEXTURE

	private final class_2960 id;
	/**
	 * An absent id gives null from getSprite here; Minecraft's atlas returns its missing sprite.
	 */
	private final Map<class_2960, class_1058> sprites = new ConcurrentHashMap<>();

	public class_1059(class_2960 id) {
		this.id = id;
	}

	public class_2960 method_24106() { return id; } // getId

	/** getSprite, or null when the atlas has none under that id. */
	public class_1058 method_4608(class_2960 spriteId) { return sprites.get(spriteId); }

	/** Host: puts a sprite on this atlas. */
	public void putSprite(class_2960 spriteId, class_1058 sprite) { sprites.put(spriteId, sprite); }
}
