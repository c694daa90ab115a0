/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/model/EntityModelLayers (the vanilla layers the host builds). */
package net.minecraft;

/** EntityModelLayers */
public class class_5602 {
	public static final class_5601 field_27559 = main("elytra"); // ELYTRA
	public static final class_5601 field_27577 = main("player"); // PLAYER
	public static final class_5601 field_27581 = main("player_slim"); // PLAYER_SLIM

	private static class_5601 main(String id) {
		// Builds the layer only; Minecraft also records each layer and throws on a duplicate.
		return new class_5601(new class_2960("minecraft", id), "main");
	}
}
