/* Stand-in for Fabric API: FabricDimensions (the mod's callers only). */
package net.fabricmc.fabric.api.dimension.v1;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;

public final class FabricDimensions {
	private FabricDimensions() {}

	/**
	 * Moves entity to target (position, velocity, yaw, pitch) in destination, on the server. A player is moved as
	 * itself; another entity stays itself within its world, and across worlds is replaced by a copy made in
	 * destination (the original is removed as changed dimension). Returns the entity now in destination, or null
	 * if its type could not make one there.
	 */
	@SuppressWarnings("unchecked")
	public static <E extends class_1297> E teleport(E entity, class_3218 destination, class_5454 target) {
		if (entity.method_37908().field_9236) throw new IllegalArgumentException("Entities can only be teleported on the server side");
		if (entity instanceof class_3222 player) {
			player.method_14251(destination, target.field_25815.field_1352, target.field_25815.field_1351, target.field_25815.field_1350,
					target.field_25817, target.field_25818);
			player.method_18799(target.field_25816);
			player.method_5847(target.field_25817);
			return entity;
		}
		if (entity.method_37908() == destination) {
			entity.method_5808(target.field_25815.field_1352, target.field_25815.field_1351, target.field_25815.field_1350,
					target.field_25817, target.field_25818);
			entity.method_18799(target.field_25816);
			entity.method_5847(target.field_25817);
			return entity;
		}
		class_1297 copy = entity.method_5864().method_5883(destination);
		if (copy == null) return null;
		copy.method_5878(entity);
		copy.method_5808(target.field_25815.field_1352, target.field_25815.field_1351, target.field_25815.field_1350,
				target.field_25817, target.field_25818);
		copy.method_18799(target.field_25816);
		copy.method_5847(target.field_25817);
		entity.method_31745(class_1297.class_5529.field_27002);
		destination.method_8649(copy);
		return (E) copy;
	}
}
