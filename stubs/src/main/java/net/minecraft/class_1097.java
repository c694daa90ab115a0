/* Stand-in for Minecraft 1.20.1 (the host): client/render/model/BasicBakedModel (quads, sprite and flags). */
package net.minecraft;

import java.util.List;
import java.util.Map;

/** BasicBakedModel */
public class class_1097 implements class_1087 {
	protected final List<class_777> field_5334; // quads
	protected final Map<class_2350, List<class_777>> field_5333; // faceQuads
	private final boolean usesAo;
	private final boolean hasDepth;
	private final boolean isSideLit;
	private final class_1058 sprite;
	private final class_809 transformation;
	private final class_806 overrides;

	public class_1097(List<class_777> quads, Map<class_2350, List<class_777>> faceQuads, boolean usesAo, boolean isSideLit, boolean hasDepth,
			class_1058 sprite, class_809 transformation, class_806 overrides) {
		this.field_5334 = quads;
		this.field_5333 = faceQuads;
		this.usesAo = usesAo;
		this.hasDepth = hasDepth;
		this.isSideLit = isSideLit;
		this.sprite = sprite;
		this.transformation = transformation;
		this.overrides = overrides;
	}

	@Override
	public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) { // getQuads
		// A face with no entry in faceQuads gives an empty list in this stub, while Minecraft's
		// BasicBakedModel returns faceQuads.get(face) and so gives null for it.
		return face == null ? field_5334 : field_5333.getOrDefault(face, List.of());
	}

	@Override public boolean method_4708() { return usesAo; }
	@Override public boolean method_4712() { return hasDepth; }
	@Override public boolean method_24304() { return isSideLit; }
	@Override public boolean method_4713() { return false; }
	@Override public class_1058 method_4711() { return sprite; }
	@Override public class_809 method_4709() { return transformation; }
	@Override public class_806 method_4710() { return overrides; }
}
