/* Stand-in for Spell Engine: SpellTarget (the mod's callers only). */
package net.spell_engine.internals.target;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.spell_engine.api.spell.Spell;
import org.jetbrains.annotations.Nullable;

/** Who a spell is aimed at. */
public final class SpellTarget {
	private SpellTarget() {}

	public enum FocusMode { DIRECT, AREA }

	public enum Intent { HELPFUL, HARMFUL }

	/** The entities a cast goes to, and the point it is aimed at (null when none). */
	public record SearchResult(List<class_1297> entities, @Nullable class_243 location) {
		public SearchResult {
			entities = entities == null ? List.of() : List.copyOf(entities);
		}

		public static SearchResult empty() {
			return new SearchResult(List.of(), null);
		}
	}

	/**
	 * The targets of a cast by the spell's target type: AIM takes the first of the requested entities
	 * (the ones the client named), else the first living entity the caster looks at within range; AREA
	 * every living entity within range but the caster; CASTER the caster.
	 */
	public static SearchResult search(class_1309 caster, Spell spell, List<class_1297> requested) {
		return switch (spell.target.type) {
			case CASTER -> new SearchResult(List.of(caster), caster.method_19538());
			case AREA -> new SearchResult(inRange(caster, spell.range), caster.method_19538());
			case AIM -> {
				class_1297 aimed = null;
				for (class_1297 e : requested) {
					if (e != caster && e.method_5805()) {
						aimed = e;
						break;
					}
				}
				if (aimed == null) aimed = aimed(caster, Math.max(spell.range, 1));
				yield aimed == null ? SearchResult.empty() : new SearchResult(List.of(aimed), aimed.method_19538());
			}
		};
	}

	/** Living entities (not the caster, not spectators) within range of the caster, nearest first. */
	public static List<class_1297> inRange(class_1309 caster, double range) {
		class_243 at = caster.method_19538();
		class_238 box = new class_238(at.field_1352 - range, at.field_1351 - range, at.field_1350 - range,
				at.field_1352 + range, at.field_1351 + range, at.field_1350 + range);
		List<class_1297> out = new ArrayList<>(caster.method_37908().method_8390(class_1309.class, box,
				e -> e != caster && e.method_5805() && !e.method_7325() && e.method_5858(caster) <= range * range));
		out.sort(Comparator.comparingDouble(e -> e.method_5858(caster)));
		return out;
	}

	/** The nearest living entity whose box the caster's line of sight crosses within range, or null. */
	@Nullable
	public static class_1297 aimed(class_1309 caster, double range) {
		class_1937 world = caster.method_37908();
		class_243 eye = caster.method_33571();
		class_243 end = eye.method_1019(caster.method_5720().method_1021(range));
		class_238 sweep = new class_238(Math.min(eye.field_1352, end.field_1352), Math.min(eye.field_1351, end.field_1351),
				Math.min(eye.field_1350, end.field_1350), Math.max(eye.field_1352, end.field_1352),
				Math.max(eye.field_1351, end.field_1351), Math.max(eye.field_1350, end.field_1350)).method_1014(1.0);
		class_1297 best = null;
		double bestDistance = Double.MAX_VALUE;
		for (class_1309 e : world.method_8390(class_1309.class, sweep, e -> e != caster && e.method_5805() && !e.method_7325())) {
			Optional<class_243> hit = e.method_5829().method_1014(0.3).method_992(eye, end);
			if (hit.isPresent()) {
				double d = eye.method_1025(hit.get());
				if (d < bestDistance) {
					bestDistance = d;
					best = e;
				}
			}
		}
		return best;
	}
}
