/* Stand-in for Minecraft 1.20.1 (the host): particle/ParticleTypes. Plain: only what the mod uses. */
package net.minecraft;

/** ParticleTypes: the vanilla particles the mod spawns (ids are placeholders: the stand-in draws nothing). */
public class class_2398 {
	public static final class_2400 field_11201 = register("field_11201", new class_2400());
	public static final class_2400 field_11202 = register("field_11202", new class_2400());
	public static final class_2400 field_11203 = register("field_11203", new class_2400());
	public static final class_2400 field_11204 = register("field_11204", new class_2400());
	public static final class_2400 field_11205 = register("field_11205", new class_2400());
	public static final class_2396<class_2388> field_11206 = register("field_11206", new class_2396<>()); // FALLING_DUST
	public static final class_2400 field_11207 = register("field_11207", new class_2400());
	public static final class_2400 field_11208 = register("field_11208", new class_2400());
	public static final class_2400 field_11209 = register("field_11209", new class_2400());
	public static final class_2400 field_11211 = register("field_11211", new class_2400());
	public static final class_2400 field_11214 = register("field_11214", new class_2400());
	public static final class_2400 field_11215 = register("field_11215", new class_2400());
	public static final class_2400 field_11216 = register("field_11216", new class_2400());
	public static final class_2396<class_2388> field_11217 = register("field_11217", new class_2396<>()); // BLOCK
	public static final class_2396<class_2392> field_11218 = register("field_11218", new class_2396<>()); // ITEM
	public static final class_2400 field_11220 = register("field_11220", new class_2400());
	public static final class_2400 field_11221 = register("field_11221", new class_2400());
	public static final class_2400 field_11223 = register("field_11223", new class_2400());
	public static final class_2400 field_11227 = register("field_11227", new class_2400());
	public static final class_2400 field_11229 = register("field_11229", new class_2400());
	public static final class_2400 field_11230 = register("field_11230", new class_2400());
	public static final class_2400 field_11232 = register("field_11232", new class_2400());
	public static final class_2400 field_11233 = register("field_11233", new class_2400());
	public static final class_2400 field_11236 = register("field_11236", new class_2400());
	public static final class_2400 field_11237 = register("field_11237", new class_2400());
	public static final class_2400 field_11238 = register("field_11238", new class_2400());
	public static final class_2400 field_11239 = register("field_11239", new class_2400());
	public static final class_2400 field_11240 = register("field_11240", new class_2400());
	public static final class_2400 field_11241 = register("field_11241", new class_2400());
	public static final class_2400 field_11246 = register("field_11246", new class_2400());
	public static final class_2400 field_11247 = register("field_11247", new class_2400());
	public static final class_2400 field_11248 = register("field_11248", new class_2400());
	public static final class_2400 field_11249 = register("field_11249", new class_2400());
	public static final class_2400 field_11251 = register("field_11251", new class_2400());
	public static final class_2400 field_17430 = register("field_17430", new class_2400());
	public static final class_2400 field_17741 = register("field_17741", new class_2400());
	public static final class_2400 field_17909 = register("field_17909", new class_2400());
	public static final class_2400 field_18304 = register("field_18304", new class_2400());
	public static final class_2400 field_18306 = register("field_18306", new class_2400());
	public static final class_2400 field_22246 = register("field_22246", new class_2400());
	public static final class_2400 field_22247 = register("field_22247", new class_2400());
	public static final class_2400 field_22248 = register("field_22248", new class_2400());
	public static final class_2400 field_23114 = register("field_23114", new class_2400());
	public static final class_2400 field_23190 = register("field_23190", new class_2400());
	public static final class_2400 field_23956 = register("field_23956", new class_2400());
	public static final class_2400 field_27783 = register("field_27783", new class_2400());
	public static final class_2400 field_28013 = register("field_28013", new class_2400());
	public static final class_2400 field_28479 = register("field_28479", new class_2400());
	public static final class_2400 field_28803 = register("field_28803", new class_2400());
	public static final class_2400 field_29642 = register("field_29642", new class_2400());
	public static final class_2400 field_29643 = register("field_29643", new class_2400());
	public static final class_2400 field_29644 = register("field_29644", new class_2400());
	public static final class_2400 field_38002 = register("field_38002", new class_2400());
	public static final class_2400 field_38908 = register("field_38908", new class_2400());
	public static final class_2400 field_43379 = register("field_43379", new class_2400());

	private static <T extends class_2396<?>> T register(String name, T type) {
		// This only sets the id and adds nothing to a registry, unlike Minecraft, which registers
		// each particle type.
		type.id = new class_2960("particle/" + name);
		return type;
	}
}
