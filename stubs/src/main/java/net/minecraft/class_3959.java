/* Stand-in for Minecraft 1.20.1 (the host): world/RaycastContext. Plain: only what the mod uses. */
package net.minecraft;

/** RaycastContext: a segment, which block shapes stop it, and whether fluids do. */
public class class_3959 {
	private final class_243 start;
	private final class_243 end;
	private final class_3959.class_3960 shapeType;
	private final class_3959.class_242 fluid;
	private final class_3726 shapeContext;

	public class_3959(class_243 start, class_243 end, class_3959.class_3960 shapeType, class_3959.class_242 fluidHandling, class_1297 entity) {
		this.start = start;
		this.end = end;
		this.shapeType = shapeType;
		this.fluid = fluidHandling;
		this.shapeContext = entity == null ? class_3726.method_16194() : class_3726.method_16195(entity);
	}

	public class_243 method_17747() { return end; } // getEnd
	public class_243 method_17750() { return start; } // getStart

	/** getBlockShape: the collision shape, or the outline (what the cursor outlines). */
	public class_265 method_17748(class_2680 state, class_1922 world, class_2338 pos) {
		return shapeType == class_3960.field_17558 ? state.method_26194(world, pos, shapeContext) : state.method_26172(world, pos, shapeContext);
	}

	/** getFluidShape: a full block for a fluid the handling accepts (sources only for SOURCE_ONLY). */
	public class_265 method_17749(class_3610 state, class_1922 world, class_2338 pos) {
		if (state.method_15769() || fluid == class_242.field_1348 || fluid == class_242.field_1345 && !state.method_15771()) return class_265.EMPTY;
		// The game uses the fluid state's own shape, whose height follows the fluid level, so rays
		// here stop higher over shallow flows.
		return class_265.FULL_CUBE;
	}

	/** RaycastContext.FluidHandling */
	public static enum class_242 {
		field_1348, // NONE
		field_1345, // SOURCE_ONLY
		field_1347; // ANY
	}

	/** RaycastContext.ShapeType */
	public static enum class_3960 {
		field_17558, // COLLIDER
		field_17559; // OUTLINE
	}
}
