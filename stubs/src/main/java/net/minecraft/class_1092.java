/* Stand-in for Minecraft 1.20.1 (the host): client/render/model/BakedModelManager. Models loaded from the JSON on the class path (item models, and those Fabric model-loading plugins add), run through Fabric's after-bake modifiers; a missing model for the rest. */
package net.minecraft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.model.FabricBakedModelManager;
import net.fabricmc.fabric.impl.client.model.ModelLoading;

/** BakedModelManager */
public class class_1092 implements FabricBakedModelManager {
	public static final class_2960 MISSING_SPRITE = new class_2960("minecraft", "missingno");
	private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger("minecraft");

	private final class_1059 blockAtlas = new class_1059(class_1059.field_5275);
	private final Map<class_1091, class_1087> models = new HashMap<>();
	private class_1087 missingModel;

	public class_1092() {
		class_1011 image = new class_1011(16, 16, false);
		for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) image.method_4305(x, y, (x < 8) ^ (y < 8) ? 0xFFF800F8 : 0xFF000000);
		class_1058 missingSprite = new class_1058(class_1059.field_5275, new class_7764(MISSING_SPRITE, 16, 16, image), 16, 16, 0, 0);
		blockAtlas.putSprite(MISSING_SPRITE, missingSprite);
		missingModel = new class_1097(List.of(), Map.of(), true, true, false, missingSprite, class_809.field_4301, class_806.field_4292);
	}

	public class_1087 method_4744() { return missingModel; } // getMissingModel

	/** getModel: the model loaded under id, or the missing model. */
	public class_1087 method_4742(class_1091 id) { return models.getOrDefault(id, missingModel); }

	/** getAtlas */
	public class_1059 method_24153(class_2960 id) { return class_1059.field_5275.equals(id) ? blockAtlas : null; }

	/**
	 * Host: (re)loads the models. Every item's models/item/<path>.json becomes its <id>#inventory model, every model a
	 * Fabric plugin adds is loaded under its plain id (one without a file is logged, as the game does); each one passes
	 * through the after-bake modifiers.
	 */
	public void reload(class_3300 manager) {
		models.clear();
		Set<class_2960> extra = ModelLoading.beginLoading();
		// Only item inventory models are loaded, so getModel gives the missing model for every
		// block-state variant; Minecraft also loads and bakes block models from the blockstates
		// files.
		for (class_2960 itemId : class_7923.field_41178.method_10235()) {
			class_1091 id = new class_1091(itemId, "inventory");
			class_1087 model = load(manager, new class_2960(itemId.method_12836(), "item/" + itemId.method_12832()));
			if (model == null) continue;
			model = ModelLoading.afterBake(id, model);
			if (model != null) models.put(id, model);
		}
		for (class_2960 id : extra) {
			class_1087 model = load(manager, id);
			if (model == null) {
				LOG.warn("Unable to load model: '{}': models/{}.json not found", id, id.method_12832());
				continue;
			}
			ModelLoading.putBakedModel(id, ModelLoading.afterBake(id, model));
		}
	}

	/** A model file and its parents: builtin/entity makes a builtin model; the particle (or layer0) texture its sprite. */
	private class_1087 load(class_3300 manager, class_2960 modelId) {
		boolean builtin = false;
		String particle = null;
		class_2960 at = modelId;
		for (int depth = 0; at != null && depth < 32; depth++) {
			if (at.method_12832().equals("builtin/entity")) {
				builtin = true;
				break;
			}
			JsonObject json = readJson(manager, new class_2960(at.method_12836(), "models/" + at.method_12832() + ".json"));
			if (json == null) {
				if (depth == 0) return null;
				break;
			}
			if (particle == null && json.has("textures")) {
				JsonObject textures = json.getAsJsonObject("textures");
				if (textures.has("particle")) particle = textures.get("particle").getAsString();
				else if (textures.has("layer0")) particle = textures.get("layer0").getAsString();
			}
			at = json.has("parent") ? new class_2960(json.get("parent").getAsString()) : null;
		}
		class_1058 sprite = particle == null || particle.startsWith("#") ? method_4744().method_4711() : sprite(manager, new class_2960(particle));
		if (builtin) return new class_1090(class_809.field_4301, class_806.field_4292, sprite, true);
		// The model carries no quads, whatever elements its JSON lists; Minecraft bakes each
		// element face into quads.
		return new class_1097(List.of(), Map.of(), true, false, false, sprite, class_809.field_4301, class_806.field_4292);
	}

	/** The block-atlas sprite of a texture (loaded from textures/<path>.png), or the missing sprite. */
	private class_1058 sprite(class_3300 manager, class_2960 textureId) {
		class_1058 known = blockAtlas.method_4608(textureId);
		if (known != null) return known;
		Optional<class_3298> res = manager.method_14486(new class_2960(textureId.method_12836(), "textures/" + textureId.method_12832() + ".png"));
		if (res.isEmpty()) return blockAtlas.method_4608(MISSING_SPRITE);
		try (InputStream in = res.get().method_14482()) {
			class_1011 image = class_1011.method_4309(in);
			int w = image.method_4307();
			// Each texture is placed alone, as if on a w x w atlas at 0,0, so its UVs span 0 to 1;
			// Minecraft stitches all block textures onto one shared atlas.
			class_1058 sprite = new class_1058(class_1059.field_5275, new class_7764(textureId, w, Math.min(w, image.method_4323()), image), w, w, 0, 0);
			blockAtlas.putSprite(textureId, sprite);
			return sprite;
		} catch (Exception e) {
			return blockAtlas.method_4608(MISSING_SPRITE);
		}
	}

	private static JsonObject readJson(class_3300 manager, class_2960 file) {
		Optional<class_3298> res = manager.method_14486(file);
		if (res.isEmpty()) return null;
		try (InputStream in = res.get().method_14482()) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			return null;
		}
	}
}
