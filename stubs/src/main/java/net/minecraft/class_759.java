/* Stand-in for Minecraft 1.20.1 (the host): client/render/item/HeldItemRenderer (held items, and the first-person hands). */
package net.minecraft;

/** HeldItemRenderer */
public class class_759 {
	private final class_310 client;
	private final class_898 entityRenderDispatcher;
	private final class_918 itemRenderer;

	public class_759(class_310 client, class_898 entityRenderDispatcher, class_918 itemRenderer) {
		this.client = client;
		this.entityRenderDispatcher = entityRenderDispatcher;
		this.itemRenderer = itemRenderer;
	}

	/** renderItem: a stack held by entity. */
	public void method_3233(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
			class_4597 vertexConsumers, int light) {
		if (stack.method_7960()) return;
		itemRenderer.method_23177(entity, stack, mode, leftHanded, matrices, vertexConsumers, entity.method_37908(), light,
				class_4608.field_21444, entity.method_5628() + mode.ordinal());
	}

	/**
	 * renderItem (first person): the main hand's item, or the bare arm when it is empty (PlayerEntityRenderer.renderRightArm
	 * or renderLeftArm, by the player's main arm); then the off hand's item.
	 */
	public void method_22976(float tickDelta, class_4587 matrices, class_4597.class_4598 vertexConsumers, class_746 player, int light) {
		boolean rightHanded = player.method_6068() == class_1306.field_6183;
		class_1799 main = player.method_6047();
		// No equip progress, swing or per-hand placement is applied, unlike Minecraft, which moves
		// each hand by its equip and swing progress before drawing.
		matrices.method_22903();
		if (main.method_7960()) {
			if (!player.method_5767() && entityRenderDispatcher.method_3953(player) instanceof class_1007 renderer) {
				if (rightHanded) renderer.method_4220(matrices, vertexConsumers, light, player);
				else renderer.method_4221(matrices, vertexConsumers, light, player);
			}
		} else {
			method_3233(player, main, rightHanded ? class_811.field_4322 : class_811.field_4321, !rightHanded, matrices, vertexConsumers, light);
		}
		method_3233(player, player.method_6079(), rightHanded ? class_811.field_4321 : class_811.field_4322, rightHanded, matrices, vertexConsumers, light);
		matrices.method_22909();
		vertexConsumers.method_22993();
	}
}
