/* Stand-in for Minecraft 1.20.1 (the host): client/model/ModelPartData (a part's cuboids, transform and named children, before building). */
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/** ModelPartData */
public class class_5610 {
	private final List<class_5604> cuboidData;
	private final class_5603 rotationData;
	private final Map<String, class_5610> children = new LinkedHashMap<>();

	class_5610(List<class_5604> cuboids, class_5603 rotation) {
		this.cuboidData = cuboids;
		this.rotationData = rotation;
	}

	/** addChild: replaces a child of the same name. */
	public class_5610 method_32117(String name, class_5606 builder, class_5603 rotationData) {
		class_5610 child = new class_5610(builder.method_32107(), rotationData);
		// A replaced child loses its own children here; Minecraft copies the old part's children
		// onto the new one.
		children.put(name, child);
		return child;
	}

	public class_5610 method_32116(String name) { // getChild
		class_5610 child = children.get(name);
		if (child == null) throw new NoSuchElementException("Can't find part " + name);
		return child;
	}

	/** createPart */
	public class_630 method_32112(int textureWidth, int textureHeight) {
		Map<String, class_630> parts = new LinkedHashMap<>();
		children.forEach((name, data) -> parts.put(name, data.method_32112(textureWidth, textureHeight)));
		List<class_630.class_628> cuboids = new ArrayList<>();
		for (class_5604 c : cuboidData) cuboids.add(c.method_32093(textureWidth, textureHeight));
		class_630 part = new class_630(cuboids, parts);
		part.method_41923(rotationData);
		part.method_32085(rotationData);
		return part;
	}
}
