/* Stand-in for Minecraft 1.20.1 (the host): client/render/model/BakedModel. */
package net.minecraft;

import java.util.List;

/** BakedModel */
public interface class_1087 {
	List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random); // getQuads
	boolean method_4708(); // useAmbientOcclusion
	boolean method_4712(); // hasDepth
	boolean method_24304(); // isSideLit
	boolean method_4713(); // isBuiltin
	class_1058 method_4711(); // getParticleSprite
	class_809 method_4709(); // getTransformation
	class_806 method_4710(); // getOverrides
}
