/*
 * Spawns server-side visual effects for weapon-art swings and for spells whose id is in the
 * taltanix_arcana namespace. register hooks the spell-cast event and hands each matching spell's
 * path to spell, which draws a shape chosen by that id; swing instead picks a thrust, spin, slam
 * or slash shape from words in the animation id. Each shape spawns FxEngine objects, queues
 * per-tick moves or rescales with Scheduler.later, and schedules removal with FxEngine.expire, so
 * every effect's lifetime is counted in ticks from the call. The lazily filled WEAPON_COLOR map
 * and rng are static state shared by all calls.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaItems;
import net.taltanix.arcana.unique.RelicItem;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1831;
import net.minecraft.class_1834;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.internals.casting.SpellCast;

/**
 * Procedural combat VFX for weapon-art swings and Arcana spells, built from FxEngine objects
 * (crescents, blades, rings, projectiles) spawned on the server.
 */
public final class CastFx {

	/**
	 * Shared by the spell shapes for jittered fling directions, spawn heights and delays, so the
	 * scatter differs on each cast.
	 */
	private static final Random rng = new Random();

	public static void register() {
		SpellEvents.SPELL_CAST.register((args) -> {
			// Only the release action draws anything, so each cast produces one effect instead of
			// one per cast stage.
			if (args.action() != SpellCast.Action.RELEASE) return;
			var world = args.caster().method_37908();
			// Effects are spawned only from the server world; a cast seen on any other world
			// returns here.
			if (!(world instanceof class_3218 sw)) return;
			// A spell with no registry key yields a null id, which the check below skips.
			class_2960 sid = args.spell().method_40230().map(class_5321::method_29177).orElse(null);
			// Only spells in the "taltanix_arcana" namespace are dispatched; other mods' spells
			// pass through untouched.
			if (sid == null || !sid.method_12836().equals("taltanix_arcana")) return;
			// Only the path part of the id is passed on, so the switch in spell matches bare names
			// such as frost_nova.
			spell(sw, args.caster(), sid.method_12832(), args.targets());
		});
	}

	// ===================== weapon colours by registry id =====================
	public static final Map<String, Integer> COLORS = new HashMap<>();
	static {
		// Pairs of weapon registry path and colour int; a weapon id missing here falls back to
		// 0x8CF6FF when weaponColor builds its map.
		Object[][] e = {
				{"arcane_greatsword",0x8CF6FF},{"earthshaker_staff",0xFF8A2A},{"mistveil_staff",0xFF7ACB},
				{"sapphire_greatsword",0x3F6BFF},{"runeblade",0xB24DFF},{"greatsword",0xFFC640},
				{"verdant_longsword",0x3FE88A},{"gilded_crystal_staff",0xFFC640},{"gilded_sickle",0xFF8A2A},
				{"frostlight_sword",0x9AD8FF},{"mist_fan",0xFF7ACB},{"heart_sword",0xE8304A},
				{"hammer",0xFF8A2A},{"regal_greatsword",0xB24DFF},{"regal_hatchet",0x3FE88A},
				{"amethyst_longsword",0xB24DFF},{"stormcaller_staff",0x3F6BFF},
				{"skull_hook",0xC6FF3D},{"skull_staff",0xC6FF3D},
				{"tidecaller_wand",0x3F6BFF},
				{"bloodthorn_wand",0xE8304A},{"zephyr_wand",0x3FE88A},{"sparkwood_wand",0xB24DFF},
				{"gravecandle_wand",0xC6FF3D},{"gilded_wand",0x3FE88A},{"skypillar_staff",0xFFC640},
				{"deepcurrent_staff",0x3F6BFF},{"heart_staff",0xE8304A},{"galecrown_staff",0x3FE88A},
				{"poseidon_trident",0x8CF6FF},{"bloodfang_dagger",0xE8304A},
				{"galeblade_saber",0x3FE88A},{"hook_axe",0xB24DFF},{"skull_sickle",0xC6FF3D},
				{"vajra_gauntlets",0xFFC640},{"gilded_halberd",0x3FE88A},{"glacier_greatsword",0x9AD8FF},
				{"skull_mace",0xFF8A2A},{"longsword",0xFF7ACB},{"iron_cleaver",0xFF8A2A},
				{"moonveil_ember",0xE8304A},{"gilded_broadsword",0x3FE88A},{"tidebreaker_broadsword",0x3F6BFF},
				{"moonveil_jade",0xFF7ACB},{"skull_sword",0xB24DFF},{"viperfang_dagger",0xC6FF3D},
				{"dagger",0xB24DFF},{"starlight_rapier",0xE6E9F0},{"trident",0xE8304A},{"spear",0xFFC640},
				{"double_axe",0xFF8A2A},{"monkspine_battlestaff",0xFFC640},{"tigerclaw_gauntlets",0xFF8A2A},
				};
		// Each entry must hold a String then an Integer, or these casts throw while the class
		// initialises.
		for (var x : e) COLORS.put((String) x[0], (Integer) x[1]);
	}

	// weapon item -> arcana colour, built lazily from ArcanaItems.WEAPONS; other tools fall back to their material
	private static final Map<class_1792, Integer> WEAPON_COLOR = new HashMap<>();
	/**
	 * Colours an item in three stages: Arcana weapons by their id in COLORS, then four specific
	 * tool materials, then 0xE6E9F0 for anything else. The map is filled on the first call that
	 * finds it empty, so ArcanaItems.WEAPONS and WEAPON_ITEMS must already be populated by then;
	 * if WEAPONS is empty, every call tries the fill again.
	 */
	public static int weaponColor(class_1792 it) {
		if (WEAPON_COLOR.isEmpty()) for (var w : ArcanaItems.WEAPONS)
			WEAPON_COLOR.put(ArcanaItems.WEAPON_ITEMS.get(w.id()), COLORS.getOrDefault(w.id(), 0x8CF6FF));
		Integer c = WEAPON_COLOR.get(it);
		if (c != null) return c;
		// Tools that are not Arcana weapons take a colour from their material; any other material
		// and any non-tool item reach the default below.
		if (it instanceof class_1831 t) {
			var m = t.method_8022();
			if (m == class_1834.field_8922) return 0xFF8A2A;
			if (m == class_1834.field_8929) return 0xFFC640;
			if (m == class_1834.field_8930) return 0x8CF6FF;
			if (m == class_1834.field_22033) return 0xB24DFF;
		}
		return 0xE6E9F0;
	}

	/** Server-side swing for a base weapon art: crisp FxEngine crescents/flares in the weapon's colour. */
	public static void swing(class_3222 p, String animId, boolean finisher) {
		class_3218 w = p.method_51469();
		class_1799 held = p.method_6047();
		if (held.method_7960() || held.method_7909() instanceof RelicItem) return; // weapon-class art only
		int col = weaponColor(held.method_7909());
		boolean arcana = WEAPON_COLOR.containsKey(held.method_7909()); // arcana weapons get larger fx
		// An Arcana finisher gets 2.4 × 1.35 = 3.24; an ordinary swing of another weapon stays at
		// 1.8.
		float size = (arcana ? 2.4f : 1.8f) * (finisher ? 1.35f : 1f);
		// Locale.ROOT keeps the keyword checks below from depending on the server's default
		// locale.
		String a = animId.toLowerCase(Locale.ROOT);
		// timed to the wind-up so FX lands as the weapon swings forward
		int delay = 3;
		// Keywords are tested in this order, so an id containing both stab and spin becomes a
		// thrust; an id matching none of them is drawn as a slash.
		if (a.contains("stab") || a.contains("thrust") || a.contains("pierce")) {
			Scheduler.later(delay, () -> thrust(w, p, col, size));
		} else if (a.contains("spin") || a.contains("whirl")) {
			Scheduler.later(delay, () -> spin(w, p, col, size));
		} else if (a.contains("slam") || a.contains("smash") || a.contains("ground")) {
			// The slam waits two ticks longer than the other shapes, five in all.
			Scheduler.later(delay + 2, () -> slam(w, p, col, size));
		} else {
			// slash: pick an arc from the verb
			float roll;
			// Worked rolls: vertical_left gives -80, a plain slash 0, a left slash 180, and
			// diagonal_left 180 - 35 = 145.
			if (a.contains("vertical") || a.contains("uppercut") || a.contains("overhead")) roll = a.contains("left") ? -80 : 80;
			else roll = a.contains("left") ? 180 : 0;
			if (a.contains("diagonal") || a.contains("cross")) roll += a.contains("left") ? -35 : 35;
			// roll is reassigned above, so it is copied into a final local the lambda can capture.
			float r = roll;
			Scheduler.later(delay, () -> slash(w, p, col, size, r));
		}
	}

	/** An expanding curved slash ahead of the player, sweeping through an arc. */
	private static void slash(class_3218 w, class_1309 p, int col, float size, float roll) {
		class_243 f = p.method_5720();
		// The arc starts 1.2 blocks along the look vector from the point method_33571 returns,
		// lowered 0.35; base and f are fixed here, so the crescent does not follow the player
		// afterwards.
		class_243 base = p.method_33571().method_1031(0, -0.35, 0).method_1019(f.method_1021(1.2));
		FxEngine.Obj o = FxEngine.spawn(w, FxEngine.crescentFor(col), base)
				.facing(f).roll(roll).scale(size * 0.5f).color(col).flags(1);
		for (int i = 1; i <= 4; i++) { // arc sweeps forward + widens
			int k = i;
			// By tick 4 the crescent sits 1.4 blocks past base at scale size × (0.5 + 0.15 × 4) =
			// size × 1.1.
			Scheduler.later(i, () -> o.at(base.method_1019(f.method_1021(0.35 * k))).scale(size * (0.5f + 0.15f * k)));
		}
		// Expiring at tick 6 leaves the arc visible for two ticks after its last step at tick 4.
		FxEngine.expire(o, 6);
		// a fleck at the arc tip sells the contact
		class_243 tip = base.method_1019(f.method_1021(0.8));
		// A single particle with zero spread and speed, placed 0.8 blocks past base.
		w.method_14199(class_2398.field_11227, tip.field_1352, tip.field_1351, tip.field_1350, 1, 0, 0, 0, 0);
	}

	/** A thrust: a lance bolt launching forward from the player and carrying out past reach. */
	private static void thrust(class_3218 w, class_1309 p, int col, float size) {
		class_243 f = p.method_5720();
		class_243 base = p.method_33571().method_1031(0, -0.3, 0).method_1019(f.method_1021(0.8));
		FxEngine.Obj o = FxEngine.spawn(w, FxEngine.bladeFor(col), base)
				.facing(f).scale(size * 0.45f).color(col).flags(4);
		for (int i = 1; i <= 4; i++) { // lance punches forward
			int k = i;
			// Tick 4 puts the bolt 2.8 blocks past base, and the expire at tick 5 removes it one
			// tick later.
			Scheduler.later(i, () -> o.at(base.method_1019(f.method_1021(0.7 * k))));
		}
		FxEngine.expire(o, 5);
		// thin sparks streak ahead
		class_243 tip = base.method_1019(f.method_1021(2.6));
		// 14 particles with 0.15 spread and speed 0.4, fired at tick 3 at 2.6 blocks, just ahead
		// of the bolt's 2.1 at that tick.
		Scheduler.later(3, () -> w.method_14199(class_2398.field_11205, tip.field_1352, tip.field_1351, tip.field_1350, 14, 0.15, 0.15, 0.15, 0.4));
	}

	/** A spin: a widening ring plus three crescents around the player at waist height. */
	private static void spin(class_3218 w, class_1309 p, int col, float size) {
		class_243 c = p.method_19538().method_1031(0, 1.0, 0);
		// Model byte 5 is the same ring shape that ringBurst and slam spawn.
		FxEngine.Obj ring = FxEngine.spawn(w, (byte) 5, c).scale(size * 0.6f).color(col).flags(8);
		for (int i = 1; i <= 5; i++) {
			int k = i;
			// Unlike the crescents, the ring re-reads the player's position each tick and so
			// follows movement, turning 60 degrees per tick and reaching size × 1.2 at tick 5.
			Scheduler.later(i, () -> ring.at(p.method_19538().method_1031(0, 1.0, 0)).roll(k * 60).scale(size * (0.6f + 0.12f * k)));
		}
		FxEngine.expire(ring, 7);
		for (int i = 0; i < 3; i++) { // three crescents at 120° so the full turn reads
			float yaw = p.method_36454() + i * 120;
			class_243 dir = class_243.method_1030(0, yaw);
			FxEngine.Obj o = FxEngine.spawn(w, FxEngine.crescentFor(col), c.method_1019(dir.method_1021(1.1))).facing(dir).scale(size * 0.7f).color(col).flags(1);
			FxEngine.expire(o, 5);
		}
	}

	/** A downward slam: a ground impact ring + debris burst ahead of the player. */
	private static void slam(class_3218 w, class_1309 p, int col, float size) {
		// The look vector is flattened and renormalised, so looking downward still places the
		// impact 1.8 blocks ahead horizontally.
		class_243 f = p.method_5720().method_18805(1, 0, 1).method_1029();
		class_243 at = p.method_19538().method_1019(f.method_1021(1.8));
		class_2338 floor = ArcanaSpells.findGround(w, at);
		// If no ground is found, the ring sits at the unadjusted point ahead.
		class_243 gp = floor != null ? class_243.method_24955(floor.method_10084()) : at;
		FxEngine.Obj ring = FxEngine.spawn(w, (byte) 5, gp.method_1031(0, 0.06, 0))
				.scale(0.6f).color(col).flags(2);
		for (int i = 1; i <= 5; i++) {
			int k = i;
			// Growth ignores the starting 0.6: tick 1 jumps to size × 0.35 and tick 5 reaches size
			// × 1.75.
			Scheduler.later(i, () -> ring.scale(size * 0.35f * k));
		}
		FxEngine.expire(ring, 8);
		// block debris pops out at the impact
		class_2680 db = ArcanaSpells.surfaceState(w, floor != null ? floor : class_2338.method_49638(at).method_10074());
		// 40 block particles spread 0.8 sideways and 0.1 vertically, lifted 0.1 off the ring.
		w.method_14199(new class_2388(class_2398.field_11217, db), gp.field_1352, gp.field_1351 + 0.1, gp.field_1350, 40, 0.8, 0.1, 0.8, 0.2);
	}

	/* ====================================================================
	 * ARCANA — dispatch over the spell id
	 * ==================================================================== */

	private static void spell(class_3218 w, class_1657 p, String id, List<class_1297> targets) {
		class_243 eye = p.method_33571().method_1031(0, -0.3, 0);
		class_243 look = p.method_5720();
		class_1309 t = firstTarget(targets, p);
		// ht is the first living target's position raised 0.55 of its height; with no target it is
		// 5 blocks along the look from eye, so targeted spells still land somewhere.
		class_243 ht = t != null ? t.method_19538().method_1031(0, t.method_17682() * 0.55, 0) : eye.method_1019(look.method_1021(5));

		// An id with no case here draws nothing.
		switch (id) {
			// The bolt travels from 1 to 4 blocks ahead over 3 ticks, then bursts facing forward
			// at 4.2.
			case "vajra_fist" -> projectileTo(w, eye.method_1019(look), eye.method_1019(look.method_1021(4)), (byte) 15, 0xFFC640, 1.4f, 3,
					() -> ringBurst(w, eye.method_1019(look.method_1021(4.2)), look, 0xFFC640, 2.2f, 5, 8));
			case "lions_roar" -> { // shockwaves rolling forward
				for (int i = 0; i < 3; i++) { int k = i;
					// Three rings 3 ticks apart at 1, 2 and 3 blocks ahead, growing to 2.5, 3.5
					// and 4.5.
					Scheduler.later(i * 3, () -> ringBurst(w, eye.method_1019(look.method_1021(1 + k)), look, 0xFFC640, 2.5f + k, 6, 8));
				}
			}
			case "golden_chains" -> projectileTo(w, eye, ht, (byte) 1, 0xFFC640, 0.8f, 5,
					() -> ringBurst(w, ht.method_1031(0, -0.6, 0), null, 0xFFC640, 1.6f, 5, 2));
			// Four guard spells share one aura; only diamond_body gets the pale colour, and the
			// rest use gold.
			case "diamond_body", "iron_skin_mantra", "immovable_mountain", "rebound_stance" -> aura(w, p, id.equals("diamond_body") ? 0xBFF4FF : 0xFFC640, (byte) 7, 6, 16);
			case "golden_bell" -> ringBurst(w, p.method_19538().method_1031(0, 0.06, 0), null, 0xFFC640, 3.2f, 8, 2);
			case "frost_palm" -> projectileTo(w, eye.method_1019(look), eye.method_1019(look.method_1021(3.5)), (byte) 15, 0x9AD8FF, 1.2f, 3,
					() -> { class_243 imp = eye.method_1019(look.method_1021(3.6));
						// Six flecks scatter with Gaussian sideways speed and a fixed 0.2 upward
						// push.
						for (int i = 0; i < 6; i++) FxEngine.fling(w, (byte) 7, imp, new class_243(rng.nextGaussian() * 0.2, 0.2, rng.nextGaussian() * 0.2), 0.04, 14).scale(0.5f).color(0x9AD8FF); });
			case "frost_nova" -> { ringBurst(w, p.method_19538().method_1031(0, 0.06, 0), null, 0x9AD8FF, 5f, 7, 2);
				// Ten shards start on a 1.5-block circle at PI/5 (36 degree) steps and fly
				// straight outward.
				for (int i = 0; i < 10; i++) { double a = i * Math.PI / 5; class_243 c = p.method_19538().method_1031(Math.cos(a) * 1.5, 0.2, Math.sin(a) * 1.5);
					FxEngine.fling(w, (byte) 12, c, new class_243(Math.cos(a) * 0.35, 0.15, Math.sin(a) * 0.35), 0.03, 12).scale(0.6f).color(0x9AD8FF); } }
			case "glacier_spear" -> projectileTo(w, eye.method_1019(look), ht, (byte) 12, 0x9AD8FF, 1.3f, 6,
					() -> ringBurst(w, ht, look, 0x9AD8FF, 1.8f, 5, 8));
			case "blizzard_domain" -> { ringBurst(w, p.method_19538().method_1031(0, 0.06, 0), null, 0x9AD8FF, 9f, 10, 2);
				ringBurst(w, p.method_19538().method_1031(0, 9, 0), null, 0xE8F6FF, 9f, 10, 2);
				// 24 shards spawn 8 to 11 blocks up with Gaussian horizontal spread of deviation
				// 5, each delayed 0 to 29 ticks and falling at 0.6.
				for (int i = 0; i < 24; i++) { class_243 pos = p.method_19538().method_1031(rng.nextGaussian() * 5, 8 + rng.nextFloat() * 3, rng.nextGaussian() * 5);
					Scheduler.later(rng.nextInt(30), () -> FxEngine.fling(w, (byte) 12, pos, new class_243(0, -0.6, 0), 0.02, 18).scale(0.5f).color(0x9AD8FF)); } }
			case "cloud_veil", "mist_walker" -> { ringBurst(w, p.method_19538().method_1031(0, 1, 0), null, 0xEEF6FF, 2f, 6, 8);
				w.method_14199(class_2398.field_11204, p.method_23317(), p.method_23318() + 1, p.method_23321(), 40, 0.6, 0.8, 0.6, 0.03); }
			case "stone_fist" -> projectileTo(w, eye.method_1019(look), ht, (byte) 11, 0xC9A26B, 1.0f, 6,
					() -> w.method_14199(class_2398.field_11236, ht.field_1352, ht.field_1351, ht.field_1350, 1, 0, 0, 0, 0));
			case "block_wings" -> ringBurst(w, p.method_19538().method_1031(0, 0.06, 0), null, 0xC9A26B, 3f, 6, 2);
			case "sword_flight" -> ringBurst(w, p.method_19538().method_1031(0, 0.06, 0), null, 0x8CF6FF, 3f, 6, 2);
		}
	}

	private static class_1309 firstTarget(List<class_1297> targets, class_1657 caster) {
		// Skips the caster and non-living entities; the result is null when no other living entity
		// is in the list.
		for (class_1297 t : targets) if (t instanceof class_1309 lv && lv != caster) return lv;
		return null;
	}

	/** An expanding ring burst that grows from 0.3 to the given scale over the given ticks. */
	private static void ringBurst(class_3218 w, class_243 at, class_243 facing, int col, float to, int ticks, int flags) {
		FxEngine.Obj r = FxEngine.spawn(w, (byte) 5, at).scale(0.3f).color(col).flags(flags);
		if (facing != null) r.facing(facing);
		// Scale steps linearly: for to = 5 over 7 ticks, tick 1 gives 0.3 + 4.7/7 ≈ 0.97 and tick
		// 7 gives exactly 5.
		for (int i = 1; i <= ticks; i++) { int k = i; Scheduler.later(i, () -> r.scale(0.3f + (to - 0.3f) * k / ticks)); }
		// Removal comes two ticks after the last growth step, so the full size stays visible
		// briefly.
		FxEngine.expire(r, ticks + 2);
	}

	/** An orbiting aura around a player — a few motes that circle upward then fade. */
	private static void aura(class_3218 w, class_1657 p, int col, byte model, int count, int ticks) {
		ringBurst(w, p.method_19538().method_1031(0, 0.06, 0), null, col, 2.4f, 6, 2);
		var motes = new ArrayList<FxEngine.Obj>();
		for (int i = 0; i < count; i++)
			motes.add(FxEngine.spawn(w, model, p.method_19538()).scale(0.6f).color(col).flags(1));
		for (int t = 1; t <= ticks; t++) { int tt = t;
			Scheduler.later(t, () -> { for (int i = 0; i < motes.size(); i++) {
					// The motes are spaced evenly around the circle, and the whole set advances
					// 0.25 radians per tick.
					double a = tt * 0.25 + i * 2 * Math.PI / motes.size();
					// Height climbs to 2.1 at the final tick; with 16 ticks, tick 8 gives 0.3 +
					// 0.5 × 1.8 = 1.2.
					double h = 0.3 + (tt / (double) ticks) * 1.8;
					// The circle has radius 1.2 around the player's current position, so the aura
					// follows a moving player.
					motes.get(i).at(p.method_19538().method_1031(Math.cos(a) * 1.2, h, Math.sin(a) * 1.2)); } }); }
		motes.forEach(o -> FxEngine.expire(o, ticks + 1));
	}

	/** A projectile that launches from→to over ticks and fires onArrive. */
	private static void projectileTo(class_3218 w, class_243 from, class_243 to, byte model, int col, float scale, int ticks, Runnable onArrive) {
		class_243 d = to.method_1020(from);
		FxEngine.Obj o = FxEngine.spawn(w, model, from).facing(d.method_1029()).scale(scale).color(col).flags(4);
		// Tick k places the object k/ticks of the way from from to to, reaching to exactly at the
		// last tick.
		for (int i = 1; i <= ticks; i++) { int k = i; Scheduler.later(i, () -> o.at(from.method_1019(d.method_1021((double) k / ticks)))); }
		FxEngine.expire(o, ticks + 1);
		// onArrive is scheduled for the same tick as the final move, one tick before expiry.
		Scheduler.later(ticks, onArrive);
	}

}
