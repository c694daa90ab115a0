/* Stand-in for Fabric API: FabricBakedModelManager, the lookup Fabric adds to BakedModelManager (class_1092 implements it). */
package net.fabricmc.fabric.api.client.model;

import net.fabricmc.fabric.impl.client.model.ModelLoading;
import net.minecraft.class_1087;
import net.minecraft.class_2960;

public interface FabricBakedModelManager {
	/** The baked model loaded under id (e.g. one a ModelLoadingPlugin added), or null if there is none. */
	default class_1087 getModel(class_2960 id) {
		// Answers from one shared ModelLoading table, whatever manager it is called on. In Fabric
		// API each BakedModelManager answers from its own baked models.
		return ModelLoading.bakedModel(id);
	}
}
