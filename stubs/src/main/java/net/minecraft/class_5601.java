/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/model/EntityModelLayer (a model id and layer name). */
package net.minecraft;

import java.util.Objects;

/** EntityModelLayer */
public final class class_5601 {
	private final class_2960 id;
	private final String name;

	public class_5601(class_2960 id, String name) {
		this.id = id;
		this.name = name;
	}

	public class_2960 method_35743() { return id; } // getId
	public String method_35744() { return name; } // getName

	@Override
	public boolean equals(Object o) {
		return o instanceof class_5601 other && id.equals(other.id) && name.equals(other.name);
	}

	@Override
	public int hashCode() { return Objects.hash(id, name); }

	@Override
	public String toString() { return id + "#" + name; }
}
