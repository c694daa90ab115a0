/* Stand-in for Fabric API model loading: the plugins mods registered and the host's hooks into model loading. */
package net.fabricmc.fabric.impl.client.model;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1087;
import net.minecraft.class_2960;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Host hooks, each time models are (re)loaded:
 * 1. beginLoading(): runs every plugin against a fresh context; returns the extra model ids they asked for (load
 *    and bake those too);
 * 2. afterBake(id, model) for every baked model (block/item models under their ModelIdentifier, added ones under
 *    their plain id): runs the after-bake modifiers in order and returns the model to keep;
 * 3. putBakedModel(id, model) for every model kept, so BakedModelManager.getModel(id) finds it.
 */
public final class ModelLoading {
	private ModelLoading() {}

	private static final List<ModelLoadingPlugin> PLUGINS = new CopyOnWriteArrayList<>();
	private static final Map<class_2960, class_1087> BAKED = new ConcurrentHashMap<>();
	private static volatile Event<ModelModifier.AfterBake> afterBake = newAfterBakeEvent();

	public static void addPlugin(ModelLoadingPlugin plugin) {
		PLUGINS.add(plugin);
	}

	/** Runs the plugins for a new model load; returns the models they added, in the order asked. */
	public static Set<class_2960> beginLoading() {
		Set<class_2960> extra = new LinkedHashSet<>();
		Event<ModelModifier.AfterBake> event = newAfterBakeEvent();
		ModelLoadingPlugin.Context context = new ModelLoadingPlugin.Context() {
			@Override
			public void addModels(class_2960... ids) {
				extra.addAll(Arrays.asList(ids));
			}

			@Override
			public Event<ModelModifier.AfterBake> modifyModelAfterBake() {
				return event;
			}
		};
		for (ModelLoadingPlugin plugin : PLUGINS) plugin.onInitializeModelLoader(context);
		afterBake = event;
		BAKED.clear();
		return extra;
	}

	/** The model to keep for id after the modifiers have seen it. */
	public static class_1087 afterBake(class_2960 id, class_1087 model) {
		return afterBake.invoker().modifyModelAfterBake(model, () -> id);
	}

	public static void putBakedModel(class_2960 id, class_1087 model) {
		if (model == null) BAKED.remove(id);
		else BAKED.put(id, model);
	}

	public static class_1087 bakedModel(class_2960 id) {
		return BAKED.get(id);
	}

	/** Every plugin registered, in order. */
	public static List<ModelLoadingPlugin> plugins() {
		return new ArrayList<>(PLUGINS);
	}

	/**
	 * Modifiers run strictly in registration order here; Fabric's after-bake event has override,
	 * default, wrap and wrap-last phases, so there a modifier's phase decides its turn.
	 */
	private static Event<ModelModifier.AfterBake> newAfterBakeEvent() {
		return EventFactory.createArrayBacked(ModelModifier.AfterBake.class, modifiers -> (model, context) -> {
			for (ModelModifier.AfterBake m : modifiers) model = m.modifyModelAfterBake(model, context);
			return model;
		});
	}
}
