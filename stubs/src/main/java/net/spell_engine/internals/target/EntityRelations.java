/* Stand-in for Spell Engine: EntityRelations (the mod's callers only). */
package net.spell_engine.internals.target;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_6025;
import org.jetbrains.annotations.Nullable;

/** Whether a spell action of an attacker may touch a target: friends are helped, others harmed. */
public final class EntityRelations {
	private EntityRelations() {}

	/** friendly: on the same side; friendlyFire: harmful direct actions are still allowed between them. */
	public record TeamRelation(boolean friendly, boolean friendlyFire) {}

	@FunctionalInterface
	public interface TeamMatcher {
		/** The relation of a and b, or null for no opinion. */
		@Nullable
		TeamRelation relation(class_1297 a, class_1297 b);
	}

	private static final Map<String, TeamMatcher> MATCHERS = new LinkedHashMap<>();

	public static synchronized void registerTeamMatcher(String id, TeamMatcher matcher) {
		MATCHERS.put(id, matcher);
	}

	/**
	 * HARMFUL: allowed unless the two are friends (a direct action between friends with friendly fire is
	 * allowed); never on oneself. HELPFUL: allowed on oneself and on friends.
	 */
	public static boolean actionAllowed(SpellTarget.FocusMode focusMode, SpellTarget.Intent intent, class_1309 attacker, class_1297 target) {
		if (target == attacker) return intent == SpellTarget.Intent.HELPFUL;
		TeamRelation relation = relation(attacker, target);
		boolean friendly = relation != null && relation.friendly();
		if (intent == SpellTarget.Intent.HELPFUL) return friendly;
		if (!friendly) return true;
		return focusMode == SpellTarget.FocusMode.DIRECT && relation.friendlyFire();
	}

	/** The registered matchers first (in registration order), then scoreboard teams, then tamed pets. */
	@Nullable
	public static TeamRelation relation(class_1297 a, class_1297 b) {
		TeamMatcher[] matchers;
		synchronized (EntityRelations.class) {
			matchers = MATCHERS.values().toArray(new TeamMatcher[0]);
		}
		for (TeamMatcher matcher : matchers) {
			TeamRelation relation = matcher.relation(a, b);
			if (relation != null) return relation;
		}
		if (a.method_5722(b)) return new TeamRelation(true, false);
		if (owns(a, b) || owns(b, a)) return new TeamRelation(true, false);
		return null;
	}

	private static boolean owns(class_1297 owner, class_1297 pet) {
		if (!(pet instanceof class_6025 tameable)) return false;
		UUID ownerId = tameable.method_6139();
		return ownerId != null && ownerId.equals(owner.method_5667());
	}
}
