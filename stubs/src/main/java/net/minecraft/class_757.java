/* Stand-in for Minecraft 1.20.1 (the host): client/render/GameRenderer. One frame: the camera follows its entity, the view is tilted when hurt (a client mixin hooks that), the world and the first-person hands are drawn, then the HUD and the open screen. */
package net.minecraft;

/** GameRenderer */
public class class_757 {
	private static final class_5944 POSITION_COLOR = new class_5944("position_color");
	private static final class_5944 POSITION_TEX_COLOR = new class_5944("position_tex_color");
	private static final class_5944 POSITION_TEX = new class_5944("position_tex");

	private final class_310 client;
	private final class_4184 camera = new class_4184();
	private final class_761 worldRenderer;
	private int frames;

	public class_757(class_310 client) {
		this.client = client;
		this.worldRenderer = new class_761(client);
	}

	public class_4184 method_19418() { return camera; } // getCamera

	public class_761 worldRenderer() { return worldRenderer; }

	public static class_5944 method_34540() { return POSITION_COLOR; } // getPositionColorProgram
	public static class_5944 method_34543() { return POSITION_TEX_COLOR; } // getPositionTexColorProgram
	public static class_5944 method_34542() { return POSITION_TEX; } // getPositionTexProgram

	/** render: the world (when there is one), the HUD and the open screen. Returns the frame's DrawContext. */
	public class_332 method_3192(float tickDelta, long startTime, boolean tick) {
		frames++;
		if (client.field_1687 != null) method_3188(tickDelta, startTime, new class_4587());
		class_332 context = new class_332(client, client.vertexConsumers());
		if (client.field_1687 != null && (!client.field_1690.field_1842 || client.field_1755 != null)) {
			client.field_1705.method_1753(context, tickDelta);
		}
		if (client.field_1755 != null) {
			int mx = (int) client.mouseX(), my = (int) client.mouseY();
			client.field_1755.method_47413(context, mx, my, client.method_1534());
		}
		context.method_51452();
		return context;
	}

	/** renderWorld */
	public void method_3188(float tickDelta, long limitTime, class_4587 matrices) {
		if (client.method_1560() == null) client.method_1504(client.field_1724);
		class_1297 focus = client.method_1560();
		if (focus == null) return;
		class_5498 perspective = client.field_1690.method_31044();
		camera.method_19321(client.field_1687, focus, !perspective.method_31034(), perspective.method_31035(), tickDelta);
		matrices.method_22903();
		// Only the hurt tilt is applied here, unlike Minecraft's renderWorld, which also bobs the
		// view when view bobbing is on and turns the matrices by the camera's pitch and yaw.
		method_3198(matrices, tickDelta);
		worldRenderer.method_22710(matrices, tickDelta, camera);
		if (perspective.method_31034() && client.field_1724 != null && !client.field_1724.method_7325()) method_3172(matrices, camera, tickDelta);
		matrices.method_22909();
	}

	/** tiltViewWhenHurt: the view rolls while the camera entity is hurt, and tips over when it dies. */
	private void method_3198(class_4587 matrices, float tickDelta) {
		if (!(client.method_1560() instanceof class_1309 living)) return;
		float hurt = living.field_6235 - tickDelta;
		if (living.method_29504()) {
			float dying = Math.min((float) living.field_6213 + tickDelta, 20.0F);
			matrices.method_22907(class_7833.field_40718.rotationDegrees(40.0F - 8000.0F / (dying + 200.0F)));
		}
		if (hurt < 0.0F) return;
		// Minecraft divides hurt by the entity's maxHurtTime before raising it to the fourth
		// power; this stub instead divides the fourth power by a fixed 10.
		hurt = class_3532.method_15374(hurt * hurt * hurt * hurt / 10.0F * (float) Math.PI);
		matrices.method_22907(class_7833.field_40716.rotationDegrees(-living.method_36454()));
		matrices.method_22907(class_7833.field_40718.rotationDegrees(-hurt * 14.0F));
		matrices.method_22907(class_7833.field_40716.rotationDegrees(living.method_36454()));
	}

	/** renderHand: the first-person hands and held items. */
	private void method_3172(class_4587 matrices, class_4184 camera, float tickDelta) {
		client.method_1561().method_43336().method_22976(tickDelta, new class_4587(), client.vertexConsumers(), client.field_1724,
				client.method_1561().method_23839(client.field_1724, tickDelta));
	}

	/** Host view: frames rendered so far. */
	public int frames() { return frames; }
}
