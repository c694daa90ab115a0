/* Stand-in for Minecraft 1.20.1 (the host): client/render/RenderLayer. A named layer (and its texture); layers are kept per texture like the game's caches. */
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** RenderLayer */
public class class_1921 {
	private static final Map<String, class_1921> LAYERS = new ConcurrentHashMap<>();

	private final String name;
	private final class_2960 texture;
	private final boolean translucent;

	/**
	 * A vanilla layer also holds its vertex format, draw mode, buffer size and the render phases
	 * that set up drawing. This stub keeps only a name, a texture and the translucent flag.
	 */
	protected class_1921(String name, class_2960 texture, boolean translucent) {
		this.name = name;
		this.texture = texture;
		this.translucent = translucent;
	}

	private static class_1921 of(String name, class_2960 texture, boolean translucent) {
		String key = texture == null ? name : name + "[" + texture + "]";
		return LAYERS.computeIfAbsent(key, k -> new class_1921(name, texture, translucent));
	}

	public static class_1921 method_23577() { return of("solid", class_1059.field_5275, false); } // getSolid
	public static class_1921 method_23581() { return of("cutout", class_1059.field_5275, false); } // getCutout
	public static class_1921 method_23579() { return of("cutout_mipped", class_1059.field_5275, false); } // getCutoutMipped
	public static class_1921 method_23583() { return of("translucent", class_1059.field_5275, true); } // getTranslucent
	public static class_1921 method_23572(class_2960 texture) { return of("entity_solid", texture, false); } // getEntitySolid
	public static class_1921 method_23576(class_2960 texture) { return of("entity_cutout", texture, false); } // getEntityCutout
	public static class_1921 method_23578(class_2960 texture) { return of("entity_cutout_no_cull", texture, false); } // getEntityCutoutNoCull
	public static class_1921 method_23580(class_2960 texture) { return of("entity_translucent", texture, true); } // getEntityTranslucent
	public static class_1921 method_42600(class_2960 texture) { return of("entity_translucent_emissive", texture, true); } // getEntityTranslucentEmissive
	public static class_1921 method_23026(class_2960 texture) { return of("eyes", texture, true); } // getEyes
	public static class_1921 method_25448(class_2960 texture) { return of("armor_cutout_no_cull", texture, false); } // getArmorCutoutNoCull
	public static class_1921 method_27949() { return of("armor_entity_glint", null, true); } // getArmorEntityGlint

	/** The layer's name, e.g. "entity_cutout_no_cull". */
	public String name() { return name; }

	/** The texture the layer draws with, or null. */
	public class_2960 texture() { return texture; }

	public boolean method_23037() { return translucent; } // isTranslucent

	@Override
	public String toString() {
		return texture == null ? name : name + "[" + texture + "]";
	}
}
