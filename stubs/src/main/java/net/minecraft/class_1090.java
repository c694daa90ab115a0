/* Stand-in for Minecraft 1.20.1 (the host): client/render/model/BuiltinBakedModel (a model drawn by code: builtin/entity). */
package net.minecraft;

import java.util.List;

/** BuiltinBakedModel */
public class class_1090 implements class_1087 {
	private final class_809 transformation;
	private final class_806 itemPropertyOverrides;
	private final class_1058 sprite;
	private final boolean sideLit;

	public class_1090(class_809 transformation, class_806 itemPropertyOverrides, class_1058 sprite, boolean sideLit) {
		this.transformation = transformation;
		this.itemPropertyOverrides = itemPropertyOverrides;
		this.sprite = sprite;
		this.sideLit = sideLit;
	}

	@Override public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) { return List.of(); }
	@Override public boolean method_4708() { return false; }
	@Override public boolean method_4712() { return true; }
	@Override public boolean method_24304() { return sideLit; }
	@Override public boolean method_4713() { return true; }
	@Override public class_1058 method_4711() { return sprite; }
	@Override public class_809 method_4709() { return transformation; }
	@Override public class_806 method_4710() { return itemPropertyOverrides; }
}
