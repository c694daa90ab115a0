/*
 * Renders the Sparring Core block entity as two nested translucent glass cubes and, while it is
 * not awake, an opaque inner core. modelData builds a mesh of two identical 8-unit cubes that
 * differ only in texture offset. The constructor fetches that layer's "glass" and "core" children
 * by those exact names. Each frame, transforms accumulate on matrices, so each inner cube inherits
 * the outer cube's offset, scale and rotation before adding its own.
 */
package net.taltanix.arcana.client.sparring;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.sparring.SparringCoreBlockEntity;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_5614;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_827;

import org.joml.Quaternionf;

/**
 * The Sparring Core lattice: nested glass cubes with a smaller solid cube
 * inside, slowly rotating. The inner core hides while the core is awake.
 */
@Environment(EnvType.CLIENT)
public class SparringCoreRenderer implements class_827<SparringCoreBlockEntity> {

	public static final class_5601 LAYER = new class_5601(ArcanaMod.id("sparring_core"), "main");
	private static final class_2960 TEX = ArcanaMod.id("textures/entity/sparring_core_crystal.png");

	/** Isometric corner axis for the cube-angle. */
	private static final float S45 = (float) Math.sin(Math.PI / 4.0);

	private final class_630 glass;
	private final class_630 core;

	public SparringCoreRenderer(class_5614.class_5615 ctx) {
		class_630 root = ctx.method_32140(LAYER);
		glass = root.method_32086("glass");
		core = root.method_32086("core");
	}

	public static class_5607 modelData() {
		class_5609 mesh = new class_5609();
		class_5610 root = mesh.method_32111();
		root.method_32117("glass", class_5606.method_32108()
				.method_32101(0, 0)
				.method_32097(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F), class_5603.field_27701);
		root.method_32117("core", class_5606.method_32108()
				.method_32101(32, 0)
				.method_32097(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F), class_5603.field_27701);
		// Glass UVs start at (0,0) and core UVs at (32,0) on the 64 by 32 texture.
		return class_5607.method_32110(mesh, 64, 32);
	}

	@Override
	public void method_3569(SparringCoreBlockEntity be, float tickDelta, class_4587 matrices,
			class_4597 buffers, int light, int overlay) {
		// Time is world time modulo 24000 plus tickDelta, which keeps the float small and the
		// motion smooth between ticks. With no world, time is just tickDelta and the motion stands
		// still.
		float time = (be.method_10997() == null ? 0L : be.method_10997().method_8510() % 24000L) + tickDelta;
		boolean awake = be.awake();
		// While awake, both glass cubes fade to alpha 0.3.
		float alpha = awake ? 0.3F : 0.95F;
		class_4588 consumer = buffers.getBuffer(class_1921.method_42600(TEX));
		// The packed value 0xF000F0 is used instead of the light argument, so the cubes look the
		// same whatever the surrounding light is.
		int fullLight = 0xF000F0;

		matrices.method_22903();
		// The origin sits at the block's horizontal centre, 1.05 up, plus a time-driven vertical
		// offset scaled by 0.08.
		matrices.method_22904(0.5, 1.05 + class_3532.method_15374(time * 0.08F) * 0.08, 0.5);
		matrices.method_22905(0.5F, 0.5F, 0.5F);
		// Outer glass cube: spin (slower while awake) plus a fixed isometric tilt.
		matrices.method_22907(class_7833.field_40716.rotationDegrees(time * (awake ? 1.0F : 3.0F)));
		matrices.method_22907(new Quaternionf().setAngleAxis((float) Math.toRadians(60.0), S45, 0.0F, S45));
		glass.method_22699(matrices, consumer, fullLight, overlay, 1.0F, 1.0F, 1.0F, alpha);

		// Second, smaller glass cube with its own tilt and spin.
		matrices.method_22905(0.78F, 0.78F, 0.78F);
		matrices.method_22907(new Quaternionf().setAngleAxis((float) Math.toRadians(60.0), S45, 0.0F, S45));
		// Because this rotation stacks on the outer cube's tilt and spin, the second cube turns
		// relative to the first rather than to the world.
		matrices.method_22907(class_7833.field_40716.rotationDegrees(time * 3.0F));
		glass.method_22699(matrices, consumer, fullLight, overlay, 1.0F, 1.0F, 1.0F, alpha);

		if (!awake) {
			matrices.method_22905(0.72F, 0.72F, 0.72F);
			matrices.method_22907(new Quaternionf().setAngleAxis((float) Math.toRadians(60.0), S45, 0.0F, S45));
			matrices.method_22907(class_7833.field_40716.rotationDegrees(time * 3.0F));
			// The core is drawn at alpha 1.0, so only the glass fades.
			core.method_22699(matrices, consumer, fullLight, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
		}
		// A single method_22909 balances the single method_22903 whether or not the core branch
		// ran.
		matrices.method_22909();
	}
}
