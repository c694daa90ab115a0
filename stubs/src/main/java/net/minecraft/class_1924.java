/* Stand-in for Minecraft 1.20.1 (the host): world/EntityView. Plain: only what the mod uses. */
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/** EntityView: the entities of a world, found by box, type, class or uuid. */
public interface class_1924 {
	/** getOtherEntities: the entities (but except) whose box touches the box and that pass the predicate. */
	List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate);

	/** getEntitiesByType: the entities the filter accepts, whose box touches the box and that pass the predicate. */
	<T extends class_1297> List<T> method_18023(class_5575<class_1297, T> filter, class_238 box, Predicate<? super T> predicate);

	List<? extends class_1657> method_18456(); // getPlayers

	/** getEntitiesByClass */
	default <T extends class_1297> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate) {
		return method_18023(new class_5575<class_1297, T>() {
			@Override public T method_31796(class_1297 value) { return entityClass.isInstance(value) ? entityClass.cast(value) : null; }
			@Override public Class<? extends class_1297> method_31794() { return entityClass; }
		}, box, predicate);
	}

	/** getOtherEntities(except, box): the non-spectators. */
	default List<class_1297> method_8335(class_1297 except, class_238 box) { return method_8333(except, box, e -> !e.method_7325()); }

	/** getNonSpectatingEntities */
	default <T extends class_1297> List<T> method_18467(Class<T> entityClass, class_238 box) { return method_8390(entityClass, box, e -> !e.method_7325()); }

	/** getPlayerByUuid */
	default class_1657 method_18470(UUID uuid) {
		for (class_1657 player : method_18456()) if (uuid.equals(player.method_5667())) return player;
		return null;
	}

	/** getClosestPlayer: the nearest player within maxDistance (any distance if negative) that passes the predicate. */
	default class_1657 method_18457(double x, double y, double z, double maxDistance, Predicate<class_1297> targetPredicate) {
		double best = -1.0;
		class_1657 closest = null;
		for (class_1657 player : method_18456()) {
			if (targetPredicate != null && !targetPredicate.test(player)) continue;
			double d = player.method_5649(x, y, z);
			if ((maxDistance < 0.0 || d < maxDistance * maxDistance) && (best == -1.0 || d < best)) {
				best = d;
				closest = player;
			}
		}
		return closest;
	}
}
