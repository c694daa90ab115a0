/*
 * Implements eight spell effects, each bound to a name through SpellPalette.register and run as a
 * handler that receives the level, the spell entry, the caster, the targets, an impact context and
 * a location. Every handler returns false when the level is not a class_3218 instance. The
 * guardian beam also returns false when it finds no target; otherwise each handler returns true
 * once its work is started. Most handlers spread their work over later ticks with Scheduler.later
 * closures that capture per-cast state such as a hit set or a position array. Damage goes through
 * SwordDao.impact with a multiplier, on enemies found by Fx.enemiesNear. testCast equips a staff
 * holding a named spell and pushes it through the spell engine's attempt and perform calls.
 */
package net.taltanix.arcana.spell;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.ArcanaSchools;
import net.taltanix.arcana.registry.ArcanaItems;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_1669;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2668;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_6880;
import net.minecraft.class_8113;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.container.SpellContainerHelper;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.SpellExecution;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasting;
import net.spell_engine.internals.container.SpellContainerSource;
import net.spell_engine.internals.target.SpellTarget;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Powers taken from mobs. Each one is a distinct silhouette and sound,
 * built from vanilla pieces: particle paths and small block
 * displays for the projectile shapes, scheduled particle ticks for the beams.
 */
public final class StolenPowers {
	private StolenPowers() {}

	/**
	 * Binds each name to its handler, so renaming a string here changes which key reaches the
	 * handler.
	 */
	public static void register() {
		SpellPalette.register("dragon_breath", StolenPowers::dragonBreath);
		SpellPalette.register("wither_skulls", StolenPowers::witherSkulls);
		SpellPalette.register("sonic_boom", StolenPowers::sonicBoom);
		SpellPalette.register("elder_curse", StolenPowers::elderCurse);
		SpellPalette.register("guardian_beam", StolenPowers::guardianBeam);
		SpellPalette.register("evoker_fangs", StolenPowers::evokerFangs);
		SpellPalette.register("ravager_charge", StolenPowers::ravagerCharge);
		SpellPalette.register("crossbow_barrage", StolenPowers::crossbowBarrage);
	}

	/**
	 * Shared origin for the breath, skull, sonic and beam paths: the method_33571 position lowered
	 * by 0.15 on the y axis.
	 */
	private static class_243 eye(class_1309 caster) {
		return caster.method_33571().method_1031(0.0, -0.15, 0.0);
	}

	// ── Ender Dragon ────────────────────────────────────────────────────────────────────

	private static boolean dragonBreath(class_1937 level, class_6880<Spell> spell, class_1309 caster,
			List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
		if (!(level instanceof class_3218 world)) return false;
		class_243 look = caster.method_5720();
		class_243 from = eye(caster);
		// One set is shared by all ten scheduled steps, so an enemy caught by several steps of the
		// cloud takes the impact only once.
		Set<class_1309> hit = new HashSet<>();
		// The breath cloud travels outward as a slow blob of dragon's breath particles.
		for (int t = 0; t < 10; t++) {
			final int step = t;
			Scheduler.later(t, () -> {
				// The cloud grows as it moves out. At step 0 it sits 1.5 ahead with spread 0.4 and
				// a hit radius of 1.2; at step 9 it sits 9.6 ahead with spread 2.38 and a hit
				// radius of 3.18. look and from were taken at cast time, so turning afterwards
				// does not steer it.
				double d = 1.5 + step * 0.9;
				double spread = 0.4 + step * 0.22;
				class_243 at = from.method_1019(look.method_1021(d));
				world.method_14199(class_2398.field_11216, at.field_1352, at.field_1351, at.field_1350, 26, spread, spread * 0.6, spread, 0.02);
				for (class_1309 e : Fx.enemiesNear(world, caster, at, spread + 0.8, spread + 0.8)) {
					if (hit.add(e)) SwordDao.impact(world, caster, e, spell, ctx, 1f);
				}
				// Only the last step leaves a lingering class_1295, placed one block below the
				// final centre and given the 3, 100 and -0.01 values and a class_1293 with
				// duration 1 and amplifier 0.
				if (step == 9) {
					class_1295 cloud = new class_1295(world, at.field_1352, at.field_1351 - 1.0, at.field_1350);
					cloud.method_5607(caster);
					cloud.method_5608(class_2398.field_11216);
					cloud.method_5603(3f);
					cloud.method_5604(100);
					cloud.method_5596(-0.01f);
					cloud.method_5610(new class_1293(class_1294.field_5921, 1, 0));
					world.method_8649(cloud);
				}
			});
		}
		world.method_8396(null, caster.method_24515(), class_3417.field_14934, class_3419.field_15248, 1.2f, 1f);
		world.method_8396(null, caster.method_24515(), class_3417.field_14671, class_3419.field_15248, 0.6f, 1.3f);
		return true;
	}

	// ── Wither ──────────────────────────────────────────────────────────────────────────

	private static boolean witherSkulls(class_1937 level, class_6880<Spell> spell, class_1309 caster,
			List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
		if (!(level instanceof class_3218 world)) return false;
		for (int i = 0; i < 3; i++) {
			final int k = i;
			// Skulls leave at ticks 0, 4 and 8. Each closure rereads the caster's look and eye, so
			// later skulls follow the current aim, and a skull is skipped if the caster fails the
			// method_5805 check by then.
			Scheduler.later(i * 4, () -> {
				if (!caster.method_5805()) return;
				// The offset (k-1)*0.12 gives -0.12, 0 and 0.12 for the three skulls, and only the
				// third (k == 2) is the blue one.
				class_243 dir = caster.method_5720().method_1024((k - 1) * 0.12f);
				skull(world, spell, ctx, caster, eye(caster), dir, k == 2);
				world.method_8396(null, caster.method_24515(), class_3417.field_14588, class_3419.field_15248, 0.8f, 1f + k * 0.1f);
			});
		}
		return true;
	}

	/**
	 * Flies a skull one step per tick for up to 30 ticks, moving a block display and trailing
	 * particles. It detonates on the first tick that finds an enemy, hits a wall or reaches tick
	 * 30.
	 */
	private static void skull(class_3218 world, class_6880<Spell> spell, SpellExecution.ImpactContext ctx,
			class_1309 caster, class_243 start, class_243 dir, boolean blue) {
		class_2680 state = class_2246.field_10177.method_9564();
		class_8113.class_8115 disp = FxDisplays.spawnBlock(world, start, state,
				new Vector3f(0.5f, 0.5f, 0.5f), new Quaternionf(), 40);
		if (disp != null && blue) FxDisplays.glow(disp, 15);
		// A one-element array lets the 30 closures share a mutable position. Null marks the skull
		// as finished, so the ticks still scheduled after detonation return at once.
		class_243[] pos = {start};
		// Over 30 ticks the blue skull covers at most 30 blocks and the other at most 39.
		double speed = blue ? 1.0 : 1.3;
		for (int t = 1; t <= 30; t++) {
			final int tt = t;
			Scheduler.later(t, () -> {
				if (pos[0] == null) return;
				class_243 next = pos[0].method_1019(dir.method_1021(speed));
				world.method_14199(blue ? class_2398.field_22246 : class_2398.field_11251, next.field_1352, next.field_1351, next.field_1350, 3, 0.05, 0.05, 0.05, 0.01);
				if (disp != null) disp.method_5808(next.field_1352, next.field_1351, next.field_1350, 0f, 0f);
				List<class_1309> hit = Fx.enemiesNear(world, caster, next, 1.0, 1.0);
				boolean wall = !world.method_8320(class_2338.method_49638(next))
						.method_26220(world, class_2338.method_49638(next)).method_1110();
				// The tt != 30 test forces detonation on the last tick, so every skull ends with a
				// blast even if it never touches anything.
				if (hit.isEmpty() && !wall && tt != 30) {
					pos[0] = next;
					return;
				}
				pos[0] = null;
				if (disp != null) FxDisplays.discard(disp);
				// The blue skull blasts wider (3.5 against 2.2), strikes at 1.5x and applies its
				// class_1293 for 160 ticks at amplifier 1 instead of 100 ticks at amplifier 0.
				double r = blue ? 3.5 : 2.2;
				for (class_1309 e : Fx.enemiesNear(world, caster, next, r, r)) {
					SwordDao.impact(world, caster, e, spell, ctx, blue ? 1.5f : 1f);
					e.method_37222(new class_1293(class_1294.field_5920, blue ? 160 : 100, blue ? 1 : 0), caster);
				}
				world.method_14199(class_2398.field_11236, next.field_1352, next.field_1351, next.field_1350, blue ? 3 : 1, 0.4, 0.4, 0.4, 0.0);
				world.method_14199(class_2398.field_23114, next.field_1352, next.field_1351, next.field_1350, 14, 0.6, 0.6, 0.6, 0.03);
				world.method_43128(null, next.field_1352, next.field_1351, next.field_1350, class_3417.field_15152, class_3419.field_15248, 0.6f, 1.3f);
			});
		}
	}

	// ── Warden ──────────────────────────────────────────────────────────────────────────

	private static boolean sonicBoom(class_1937 level, class_6880<Spell> spell, class_1309 caster,
			List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
		if (!(level instanceof class_3218 world)) return false;
		world.method_8396(null, caster.method_24515(), class_3417.field_38831, class_3419.field_15248, 1.2f, 1.2f);
		// The charge sound plays at once; the boom itself fires 14 ticks later, aimed from
		// wherever the caster is looking then.
		Scheduler.later(14, () -> {
			if (!caster.method_5805()) return;
			class_243 look = caster.method_5720();
			class_243 from = eye(caster);
			Set<class_1309> hit = new HashSet<>();
			// Samples 22 points one block apart, from 1 to 22 blocks ahead. The hit set keeps an
			// enemy overlapping several sample spheres from being struck repeatedly.
			for (double d = 1; d <= 22; d += 1.0) {
				class_243 at = from.method_1019(look.method_1021(d));
				world.method_14199(class_2398.field_38908, at.field_1352, at.field_1351, at.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
				for (class_1309 e : Fx.enemiesNear(world, caster, at, 1.4, 1.4)) {
					if (!hit.add(e)) continue;
					SwordDao.impact(world, caster, e, spell, ctx, 1f);
					// field_6008 is zeroed between the impact and the extra 4 damage, whose source
					// comes from method_48821 with the caster.
					e.field_6008 = 0;
					e.method_5643(world.method_48963().method_48821(caster), 4f);
					// The knockback uses 1.6 times the look vector's horizontal parts with a fixed
					// 0.4 upward.
					class_243 push = look.method_1021(1.6);
					e.method_5762(push.field_1352, 0.4, push.field_1350);
					e.field_6037 = true;
				}
			}
			world.method_8396(null, caster.method_24515(), class_3417.field_38830, class_3419.field_15248, 2f, 1f);
		});
		return true;
	}

	// ── Elder Guardian ──────────────────────────────────────────────────────────────────

	private static boolean elderCurse(class_1937 level, class_6880<Spell> spell, class_1309 caster,
			List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
		if (!(level instanceof class_3218 world)) return false;
		// Centred on the caster's method_19538 position with 16 and 8 as the search extents.
		for (class_1309 e : Fx.enemiesNear(world, caster, caster.method_19538(), 16, 8)) {
			// 600 ticks is 30 seconds at the usual 20 ticks per second; the two shorter effects
			// last 160 ticks.
			e.method_37222(new class_1293(class_1294.field_5901, 600, 2), caster);
			e.method_37222(new class_1293(class_1294.field_5909, 160, 1), caster);
			e.method_37222(new class_1293(class_1294.field_5911, 160, 0), caster);
			SwordDao.impact(world, caster, e, spell, ctx, 1f);
			// The class_2668 packet can only be sent to class_3222 targets, so other enemies get
			// the effects without it.
			if (e instanceof class_3222 sp) {
				sp.field_13987.method_14364(new class_2668(class_2668.field_25655, 1f));
			}
			world.method_14199(class_2398.field_11238, e.method_23317(), e.method_23318() + 0.5, e.method_23321(), 14, 0.3, 0.6, 0.3, 0.1);
		}
		world.method_14199(class_2398.field_11229, caster.method_23317(), caster.method_23318() + 1.2, caster.method_23321(), 200, 6.0, 2.0, 6.0, 0.4);
		world.method_8396(null, caster.method_24515(), class_3417.field_15203, class_3419.field_15248, 1f, 1f);
		return true;
	}

	// ── Guardian ────────────────────────────────────────────────────────────────────────

	private static boolean guardianBeam(class_1937 level, class_6880<Spell> spell, class_1309 caster,
			List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
		if (!(level instanceof class_3218 world)) return false;
		class_1309 target = null;
		double best = 0;
		class_243 look = caster.method_5720();
		for (class_1309 e : Fx.enemiesNear(world, caster, caster.method_19538(), 18, 10)) {
			class_243 to = e.method_33571().method_1020(caster.method_33571());
			// Scores alignment with the look direction, minus 0.01 per block of distance. An enemy
			// dead ahead at 10 blocks scores 0.9 and passes; at 25 degrees off and 12 blocks it
			// scores about 0.906 - 0.12 = 0.786, which misses the 0.8 floor.
			double dot = to.method_1029().method_1026(look) - to.method_1033() * 0.01;
			if (dot > 0.8 && dot > best) { best = dot; target = e; }
		}
		if (target == null) return false;
		final class_1309 t = target;
		world.method_8396(null, caster.method_24515(), class_3417.field_14880, class_3419.field_15248, 1.2f, 1f);
		// Pulses at ticks 0, 2, … 30, sixteen in all, and only the tick-30 pulse deals damage.
		for (int i = 0; i <= 30; i += 2) {
			final int k = i;
			Scheduler.later(i, () -> {
				// Endpoints are recomputed each pulse, so the beam tracks both parties. If either
				// dies early, the remaining pulses draw nothing and the final strike never lands.
				if (!t.method_5805() || !caster.method_5805()) return;
				class_243 start = eye(caster);
				class_243 end = t.method_19538().method_1031(0.0, t.method_17682() * 0.6, 0.0);
				// Three particles per block. A 10-block beam gives n = 30 and draws 31 points;
				// Math.max keeps the division valid when n is 0.
				int n = (int) (start.method_1022(end) * 3.0);
				// Trail → settled thread. The final pulse strikes the target.
				for (int j = 0; j <= n; j++) {
					class_243 at = start.method_35590(end, (double) j / Math.max(1, n));
					world.method_14199(k < 30 ? class_2398.field_11247 : class_2398.field_28479, at.field_1352, at.field_1351, at.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
				}
				if (k == 30) {
					SwordDao.impact(world, caster, t, spell, ctx, 1f);
					world.method_14199(class_2398.field_28479, end.field_1352, end.field_1351, end.field_1350, 30, 0.4, 0.4, 0.4, 0.2);
					world.method_8396(null, t.method_24515(), class_3417.field_14679, class_3419.field_15248, 1f, 0.6f);
				}
			});
		}
		return true;
	}

	// ── Illager line ────────────────────────────────────────────────────────────────────

	/** Evoker: fang line raised ahead — or a ring of teeth around the caster when sneaking. */
	private static boolean evokerFangs(class_1937 level, class_6880<Spell> spell, class_1309 caster,
			List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
		if (!(level instanceof class_3218 world)) return false;
		// Converts the yaw from degrees to radians for the cosine and sine calls below.
		float yaw = caster.method_36454() * 0.017453292F;
		if (caster.method_5715()) {
			// Inner ring: five fangs 1.5 blocks out, 0.4π (72 degrees) apart, with no warmup.
			for (int i = 0; i < 5; i++) {
				fang(world, caster, caster.method_23317() + class_3532.method_15362(yaw + i * 3.1415927F * 0.4f) * 1.5,
						caster.method_23321() + class_3532.method_15374(yaw + i * 3.1415927F * 0.4f) * 1.5, yaw, 0, spell, ctx);
			}
			// Outer ring: eight fangs 2.5 blocks out, π/4 apart and turned 1.2 radians from the
			// yaw, rising after a warmup of 3.
			for (int i = 0; i < 8; i++) {
				fang(world, caster, caster.method_23317() + class_3532.method_15362(yaw + i * 3.1415927F * 2f / 8f + 1.2f) * 2.5,
						caster.method_23321() + class_3532.method_15374(yaw + i * 3.1415927F * 2f / 8f + 1.2f) * 2.5, yaw, 3, spell, ctx);
			}
		} else {
			class_243 look = Fx.flatLook(caster);
			// A straight row from 1.25 to 20 blocks ahead. Each fang's warmup equals its index, so
			// they erupt one after another outward.
			for (int i = 0; i < 16; i++) {
				double d = 1.25 * (i + 1);
				fang(world, caster, caster.method_23317() + look.field_1352 * d, caster.method_23321() + look.field_1350 * d,
						yaw, i, spell, ctx);
			}
		}
		world.method_8396(null, caster.method_24515(), class_3417.field_14858, class_3419.field_15248, 1f, 1f);
		return true;
	}

	/**
	 * Spawns one fang entity at a ground-snapped spot and schedules its own damage check. Fangs
	 * share no hit set, so an enemy standing near two fangs is struck by both.
	 */
	private static void fang(class_3218 world, class_1309 caster, double x, double z, float yaw, int warmup,
			class_6880<Spell> spell, SpellExecution.ImpactContext ctx) {
		// Snap the fang to the ground beneath (x, z) near the caster's height.
		class_2338 pos = class_2338.method_49637(x, caster.method_23318() + 2.0, z);
		int i = 0;
		// Steps down at most five blocks while method_26215 holds for the block below.
		while (i < 5 && world.method_8320(pos.method_10074()).method_26215()) { pos = pos.method_10074(); i++; }
		while (!world.method_8320(pos).method_26215() && pos.method_10264() < caster.method_23318() + 4.0) pos = pos.method_10084();
		// The entity is purely visual here; damage comes from the check scheduled below.
		world.method_8649(new class_1669(world, x, pos.method_10264(), z, yaw, warmup, caster));
		final class_2338 at = pos;
		// The check runs 6 ticks after the fang's warmup and deals a 0.5 multiplier to enemies
		// within 1.0 and 2.0 of the snapped block.
		Scheduler.later(warmup + 6, () -> {
			for (class_1309 e : Fx.enemiesNear(world, caster, class_243.method_24955(at), 1.0, 2.0)) {
				SwordDao.impact(world, caster, e, spell, ctx, 0.5f);
			}
		});
	}

	/** Ravager: a forward charge that knocks back everyone in its path. */
	private static boolean ravagerCharge(class_1937 level, class_6880<Spell> spell, class_1309 caster,
			List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
		if (!(level instanceof class_3218 world)) return false;
		class_243 look = Fx.flatLook(caster);
		// Launches the caster at 2.2 times the flat look direction with a small 0.15 lift.
		caster.method_18800(look.field_1352 * 2.2, 0.15, look.field_1350 * 2.2);
		caster.field_6037 = true;
		world.method_8396(null, caster.method_24515(), class_3417.field_14733, class_3419.field_15248, 1.2f, 1f);
		// Shared across the ten checks so each enemy is struck and knocked back once per charge.
		Set<class_1309> hit = new HashSet<>();
		for (int t = 1; t <= 10; t++) {
			Scheduler.later(t, () -> {
				if (!caster.method_5805()) return;
				world.method_14199(class_2398.field_11204, caster.method_23317(), caster.method_23318() + 0.2, caster.method_23321(), 4, 0.4, 0.1, 0.4, 0.02);
				// Each tick searches around the caster's current position, so the hit zone travels
				// with the dash.
				for (class_1309 e : Fx.enemiesNear(world, caster, caster.method_19538(), 2.2, 2.0)) {
					if (!hit.add(e)) continue;
					SwordDao.impact(world, caster, e, spell, ctx, 1f);
					e.method_5762(look.field_1352 * 1.4, 0.7, look.field_1350 * 1.4);
					e.field_6037 = true;
					world.method_8396(null, e.method_24515(), class_3417.field_15240, class_3419.field_15248, 1f, 1f);
				}
			});
		}
		return true;
	}

	/** Pillager: three volleys of seven critical arrows fanned out ahead of the caster. */
	private static boolean crossbowBarrage(class_1937 level, class_6880<Spell> spell, class_1309 caster,
			List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
		if (!(level instanceof class_3218 world)) return false;
		// Volleys fire at ticks 0, 5 and 10, each skipped if the caster fails the method_5805
		// check by then.
		for (int volley = 0; volley < 3; volley++) Scheduler.later(volley * 5, () -> {
			if (!caster.method_5805()) return;
			// Seven arrows per volley with yaw offsets of -18 to +18 degrees in 6-degree steps,
			// using the caster's own pitch.
			for (int i = -3; i <= 3; i++) {
				class_1667 arrow = new class_1667(world, caster);
				arrow.method_24919(caster, caster.method_36455(), caster.method_36454() + i * 6f, 0f, 3.0f, 1.0f);
				arrow.method_7438(
						3.0 + 0.1 * Math.max(0.0F, (float) caster.method_26825(ArcanaSchools.ARCHERY_ATTRIBUTE)));
				arrow.field_7572 = class_1665.class_1666.field_7594;
				arrow.method_7439(true);
				world.method_8649(arrow);
			}
			world.method_8396(null, caster.method_24515(), class_3417.field_15187, class_3419.field_15248, 1f, 1f);
		});
		return true;
	}

	// ── Testing ─────────────────────────────────────────────────────────────────────────

	/**
	 * Force-casts a spell on a player for testing: puts a staff holding the spell into
	 * the main hand and runs it through the spell engine's cast pipeline.
	 */
	public static String testCast(class_3222 player, String name) {
		class_3218 world = player.method_51469();
		class_2378<Spell> reg = SpellRegistry.from(world);
		Spell spell = reg.method_10223(ArcanaMod.id(name));
		// An unknown name produces a message instead of an exception.
		if (spell == null) return "missing spell " + name;
		class_6880<Spell> entry = reg.method_47983(spell);
		class_2960 id = ArcanaMod.id(name);

		// Real spells only: a staff + the spell's container entry + the spell engine's own
		// cast pipeline.
		player.method_6122(class_1268.field_5808, new class_1799(ArcanaItems.EARTHSHAKER_STAFF));
		class_1799 stack = player.method_6047();
		SpellContainerHelper.addSpell(world, id, stack);
		// The container is marked dirty and updated before the cast attempt, so the attempt sees
		// the staff with its new spell.
		SpellContainerSource.setDirty(player, SpellContainerSource.MAIN_HAND);
		SpellContainerSource.setDirtyServerSide(player);
		SpellContainerSource.update(player);
		SpellCasting.attempt(player, stack, id);

		// Runs whatever SpellCasting.attempt returned, with an empty target search, the RELEASE
		// action and a value of 1.
		SpellExecution.performSpell(world, player, entry,
				SpellTarget.SearchResult.empty(),
				SpellCast.Action.RELEASE, 1f);
		return "cast " + name;
	}
}
