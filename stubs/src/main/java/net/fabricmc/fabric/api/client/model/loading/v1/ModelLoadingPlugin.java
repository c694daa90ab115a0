/* Stand-in for Fabric API: ModelLoadingPlugin (the mod's callers only). */
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.impl.client.model.ModelLoading;
import net.minecraft.class_2960;

/** Runs each time the client loads models: asks for extra models and hooks into baking. */
@FunctionalInterface
public interface ModelLoadingPlugin {
	static void register(ModelLoadingPlugin plugin) {
		ModelLoading.addPlugin(plugin);
	}

	void onInitializeModelLoader(Context pluginContext);

	interface Context {
		/** Models to load and bake besides those blocks and items name (their id is the model file's, e.g. mod:item/x). */
		void addModels(class_2960... ids);

		/** Listeners that see each model after it is baked and may return another in its place. */
		Event<ModelModifier.AfterBake> modifyModelAfterBake();
	}
}
