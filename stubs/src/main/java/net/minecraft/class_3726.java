/* Stand-in for Minecraft 1.20.1 (the host): block/ShapeContext. Plain: only what the mod uses. */
package net.minecraft;

/** ShapeContext: who asks for a shape (an entity, or nobody). */
public interface class_3726 {
	static class_3726 method_16194() { return Absent.INSTANCE; } // absent

	/**
	 * The entity is ignored in this stub, which returns the plain context; the game builds an
	 * entity-aware context from it.
	 */
	static class_3726 method_16195(class_1297 entity) { return new Absent(); } // of

	/** The plain context: every entity sees the same shapes here. */
	final class Absent implements class_3726 {
		static final Absent INSTANCE = new Absent();
	}
}
