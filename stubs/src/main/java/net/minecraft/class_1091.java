/* Stand-in for Minecraft 1.20.1 (the host): client/util/ModelIdentifier (an id plus a variant, e.g. mod:item#inventory). */
package net.minecraft;

import java.util.Objects;

/** ModelIdentifier */
public class class_1091 extends class_2960 {
	private final String variant;

	public class_1091(String namespace, String path, String variant) {
		super(namespace, path);
		this.variant = variant;
	}

	public class_1091(class_2960 id, String variant) {
		this(id.method_12836(), id.method_12832(), variant);
	}

	public String method_4740() { return variant; } // getVariant

	@Override
	public boolean equals(Object o) {
		return o instanceof class_1091 other && super.equals(o) && variant.equals(other.variant);
	}

	@Override
	public int hashCode() { return Objects.hash(super.hashCode(), variant); }

	@Override
	public String toString() { return super.toString() + "#" + variant; }
}
