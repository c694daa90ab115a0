/* Stand-in for Fabric API: ServerLivingEntityEvents (the mod's callers only). */
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
	private ServerLivingEntityEvents() {}

	/**
	 * Fired by the host in LivingEntity.damage on the server, after the invulnerable / dead / fire-immune checks and
	 * before anything is taken off. false cancels the damage; listeners stop at the first false.
	 */
	public static final Event<AllowDamage> ALLOW_DAMAGE = EventFactory.createArrayBacked(AllowDamage.class, listeners -> (entity, source, amount) -> {
		for (AllowDamage l : listeners) {
			if (!l.allowDamage(entity, source, amount)) return false;
		}
		return true;
	});

	/**
	 * Fired by the host in LivingEntity.damage on the server when the damage has left the entity dead (health at or
	 * below 0), before totems are tried. false: the death does not happen (a listener that returns false is expected
	 * to have restored some health); listeners stop at the first false.
	 */
	public static final Event<AllowDeath> ALLOW_DEATH = EventFactory.createArrayBacked(AllowDeath.class, listeners -> (entity, source, amount) -> {
		for (AllowDeath l : listeners) {
			if (!l.allowDeath(entity, source, amount)) return false;
		}
		return true;
	});

	/** Fired by the host after a living entity has died on the server (after onDeath). */
	public static final Event<AfterDeath> AFTER_DEATH = EventFactory.createArrayBacked(AfterDeath.class, listeners -> (entity, source) -> {
		for (AfterDeath l : listeners) l.afterDeath(entity, source);
	});

	@FunctionalInterface
	public interface AllowDamage {
		boolean allowDamage(class_1309 entity, class_1282 source, float amount);
	}

	@FunctionalInterface
	public interface AllowDeath {
		boolean allowDeath(class_1309 entity, class_1282 damageSource, float damageAmount);
	}

	@FunctionalInterface
	public interface AfterDeath {
		void afterDeath(class_1309 entity, class_1282 damageSource);
	}
}
