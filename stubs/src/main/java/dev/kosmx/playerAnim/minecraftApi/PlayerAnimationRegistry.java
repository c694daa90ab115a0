/* Stand-in for playerAnimator: PlayerAnimationRegistry (loads the animations the mod plays by id). */
package dev.kosmx.playerAnim.minecraftApi;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import net.minecraft.class_2960;
import standin.ClasspathResources;

/**
 * Animations by id, loaded once from every {@code assets/<namespace>/player_animation/<name>.json} on the class
 * path (id {@code <namespace>:<name>}). A file holds {@code {"length": <ticks>}} and may add {@code "loop": true}.
 * A file that does not parse is an error.
 */
public final class PlayerAnimationRegistry {
	private static final String FOLDER = "/player_animation/";
	private static Map<String, KeyframeAnimation> animations;

	private PlayerAnimationRegistry() {
	}

	/** The animation with this id, or null. */
	public static KeyframeAnimation getAnimation(class_2960 id) {
		return all().get(id.toString());
	}

	/** Every loaded animation, id -> animation. */
	public static synchronized Map<String, KeyframeAnimation> all() {
		if (animations == null) animations = load();
		return animations;
	}

	private static Map<String, KeyframeAnimation> load() {
		Map<String, KeyframeAnimation> found = new HashMap<>();
		for (Map.Entry<String, URL> e : ClasspathResources.list("assets/", ".json").entrySet()) {
			// assets/<namespace>/player_animation/<name>.json
			String path = e.getKey();
			int folder = path.indexOf(FOLDER);
			if (folder < 0) continue;
			String namespace = path.substring("assets/".length(), folder);
			if (namespace.contains("/")) continue;
			String name = path.substring(folder + FOLDER.length(), path.length() - ".json".length());
			String id = namespace + ":" + name;
			try {
				JsonObject json = JsonParser.parseString(ClasspathResources.read(e.getValue())).getAsJsonObject();
				// This stub reads only a bare length and loop flag, but real playerAnimator
				// animation files hold the keyframes themselves, and their length and looping come
				// from that keyframe data.
				int length = json.get("length").getAsInt();
				boolean loop = json.has("loop") && json.get("loop").getAsBoolean();
				found.put(id, new KeyframeAnimation(id, length, loop));
			} catch (RuntimeException ex) {
				throw new IllegalStateException("bad player animation " + path, ex);
			}
		}
		return found;
	}
}
