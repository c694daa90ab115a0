/* Stand-in for Fabric API: ModelModifier (the mod's callers only). */
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1087;
import net.minecraft.class_2960;

public final class ModelModifier {
	private ModelModifier() {}

	/** Sees a model after baking; what it returns replaces the model (the next modifier gets that). */
	@FunctionalInterface
	public interface AfterBake {
		class_1087 modifyModelAfterBake(class_1087 model, Context context);

		interface Context {
			/** The model's id: a ModelIdentifier (class_1091) for block and item models, a plain id for added models. */
			class_2960 id();
		}
	}
}
