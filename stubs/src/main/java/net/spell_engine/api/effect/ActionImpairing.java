/* Stand-in for Spell Engine: ActionImpairing (the mod's callers only). */
package net.spell_engine.api.effect;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

/**
 * Status effects that keep entities from acting. Casting checks canCast; the host may ask
 * actionsAllowed for jumping, item use, sprinting, attacking and mob AI.
 */
public final class ActionImpairing {
	private ActionImpairing() {}

	private static final Map<class_1291, EntityActionsAllowed> EFFECTS = new IdentityHashMap<>();

	public static synchronized void configure(class_1291 effect, EntityActionsAllowed allowed) {
		EFFECTS.put(effect, allowed);
	}

	public static synchronized EntityActionsAllowed of(class_1291 effect) {
		return EFFECTS.get(effect);
	}

	/** What the entity may do under all its current effects together. */
	public static EntityActionsAllowed actionsAllowed(class_1309 entity) {
		EntityActionsAllowed allowed = EntityActionsAllowed.ANY;
		for (Object o : entity.method_6026()) {
			EntityActionsAllowed restriction = of(((class_1293) o).method_5579());
			if (restriction != null) allowed = allowed.and(restriction);
		}
		return allowed;
	}

	/** Players need canCastSpell; other casters need their AI. */
	public static boolean canCast(class_1309 entity) {
		EntityActionsAllowed allowed = actionsAllowed(entity);
		return entity instanceof class_1657 ? allowed.players().canCastSpell() : allowed.mobs().canUseAI();
	}
}
