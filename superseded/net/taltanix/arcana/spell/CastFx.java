/*
 * Turns spell releases and weapon swings into timed visual effects built from FxEngine objects.
 * register hooks a spell-cast listener that keeps only release actions in a class_3218 world whose
 * spell id is in the taltanix_arcana namespace, then spell dispatches on the id's path; swing is
 * called with an animation id and chooses thrust, spin, slam or slash from substrings in it. Each
 * effect spawns objects, moves or rescales them through Scheduler.later delays, and ends them with
 * FxEngine.expire. Colors come from weaponColor, which fills the WEAPON_COLOR cache from COLORS on
 * its first call.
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
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.internals.casting.SpellCast;

/**
 * Wires casts to {@link FxEngine} objects: swings slash/stab/spin/slam with the weapon's
 * palette, and released Taltanix spells get their own shaped effects.
 */
public final class CastFx {
	/**
	 * Item-to-color cache: it stays empty until weaponColor fills it, and that emptiness is the
	 * only signal that it still needs filling.
	 */
	private static final Map<net.minecraft.class_1792, Integer> WEAPON_COLOR = new HashMap<>();
	/**
	 * Shared by frost_palm and blizzard_domain for Gaussian scatter and random delays.
	 */
	private static final Random rng = new Random();

	public static void register() {
		SpellEvents.SPELL_CAST.register(e -> {
			if (e.action() != SpellCast.Action.RELEASE
					|| !(e.caster().method_37908() instanceof net.minecraft.class_3218 sw)) return;
			// Becomes null when the spell has no registry key, and the next check drops that case.
			var id = e.spell().method_40230().map(k -> k.method_29177()).orElse(null);
			// Only spells in the taltanix_arcana namespace are handled. The id's path selects the
			// case below.
			if (id == null || !id.method_12836().equals("taltanix_arcana")) return;
			// The path, such as "frost_nova", is matched by the switch in spell; targets may
			// include the caster, which firstTarget skips.
			spell(sw, e.caster(), id.method_12832(), e.targets());
		});
	}

	/** Every Taltanix weapon's palette, by weapon id. */
	public static final Map<String, Integer> COLORS = new HashMap<>();
	static {
		// Each row is a weapon id followed by its 0xRRGGBB color, and several weapons share a
		// color.
		Object[][] p = {
				{"spirit_sword",0x8CF6FF},{"earthshaker_staff",0xFF8A2A},{"mistveil_staff",0xFF7ACB},
				{"azure_cloud_blade",0x3F6BFF},{"starfall_jian",0xB24DFF},{"heaven_splitter",0xFFC640},{"verdant_vow",0x3FE88A},
				{"vajra_khakkhara",0xFFC640},{"temple_glaive",0xFF8A2A},{"frostmoon_katana",0x9AD8FF},
				{"mist_fan",0xFF7ACB},{"crimson_covenant",0xE8304A},{"mountain_hammer",0xFF8A2A},
				{"obsidian_fang",0xB24DFF},{"rootheart_blade",0x3FE88A},{"thunderclap_jian",0xB24DFF},
				{"stormcaller_staff",0x3F6BFF},{"gravewarden_scythe",0xC6FF3D},{"soulbinder_staff",0xC6FF3D},
				{"tidecaller_wand",0x3F6BFF},{"bloodthorn_wand",0xE8304A},{"zephyr_wand",0x3FE88A},
				{"sparkwood_wand",0xB24DFF},{"gravecandle_wand",0xC6FF3D},{"jade_scholar_wand",0x3FE88A},
				{"skypillar_staff",0xFFC640},{"deepcurrent_staff",0x3F6BFF},{"hemomancer_staff",0xE8304A},
				{"galecrown_staff",0x3FE88A},{"riverflow_spear",0x8CF6FF},{"bloodfang_dagger",0xE8304A},
				{"galeblade_saber",0x3FE88A},{"thunderbreaker_axe",0xB24DFF},{"soulchain_sickle",0xC6FF3D},
				{"vajra_gauntlets",0xFFC640},{"jade_guandao",0x3FE88A},{"glacier_greatsword",0x9AD8FF},
				{"stonebreaker_mace",0xFF8A2A},{"phantom_blade",0xFF7ACB},
				{"mountainsplit_greatsword",0xFF8A2A},{"emberwake_greatsword",0xE8304A},
				{"jadeguard_broadsword",0x3FE88A},{"tidebreaker_broadsword",0x3F6BFF},
				{"sakura_veil_katana",0xFF7ACB},{"voidmoon_katana",0xB24DFF},{"viperfang_dagger",0xC6FF3D},
				{"shadowstep_dagger",0xB24DFF},{"silverwind_rapier",0xE6E9F0},{"twinfang_glaive",0xE8304A},
				{"skyrender_lance",0xFFC640},{"twinmoon_waraxe",0xFF8A2A},{"monkspine_battlestaff",0xFFC640},
				{"tigerclaw_gauntlets",0xFF8A2A}};
		// The casts expect each row to hold a String and then an Integer; any other row would
		// throw while the class initializes.
		for (Object[] e : p) COLORS.put((String) e[0], (Integer) e[1]);
	}

	/** Item → color, built by weapon id first; other tools fall back by tool material. */
	public static int weaponColor(net.minecraft.class_1792 item) {
		// ArcanaItems.WEAPON_ITEMS must be populated before the first call, because the cache is
		// built once. Weapons missing from COLORS get 0x8CF6FF. If ArcanaItems.WEAPONS is empty,
		// the cache stays empty and the fill is tried again on every call.
		if (WEAPON_COLOR.isEmpty()) {
			for (var spec : ArcanaItems.WEAPONS)
				WEAPON_COLOR.put(ArcanaItems.WEAPON_ITEMS.get(spec.id()), COLORS.getOrDefault(spec.id(), 0x8CF6FF));
		}
		Integer own = WEAPON_COLOR.get(item);
		if (own != null) return own;
		// Items outside the cache get a color only when they are a class_1831 whose method_8022
		// equals one of four class_1834 constants. Every other item reaches the 0xE6E9F0 default.
		if (item instanceof net.minecraft.class_1831 t) {
			var m = t.method_8022();
			if (m == net.minecraft.class_1834.field_8922) return 0xFF8A2A;
			if (m == net.minecraft.class_1834.field_8929) return 0xFFC640;
			if (m == net.minecraft.class_1834.field_8930) return 0x8CF6FF;
			if (m == net.minecraft.class_1834.field_22033) return 0xB24DFF;
		}
		return 0xE6E9F0;
	}

	/** Weapon-shaped swing effect — mirrors the animation id's motion. */
	public static void swing(net.minecraft.class_3222 p, String anim, boolean finisher) {
		var sw = p.method_51469();
		var stack = p.method_6047();
		// An empty hand produces no effect at all.
		if (stack.method_7960()) return;
		int color = weaponColor(stack.method_7909());
		// This is true only for cached Taltanix weapons, and the cache is guaranteed filled
		// because weaponColor ran on the line above.
		boolean arcana = WEAPON_COLOR.containsKey(stack.method_7909());
		// A Taltanix finisher gives 2.4 * 1.35 = 3.24, while any other item on a normal swing
		// gives 1.8.
		float size = (arcana ? 2.4f : 1.8f) * (finisher ? 1.35f : 1f);
		final int wait = 3;
		// Lowercasing with Locale.ROOT makes the matching case-insensitive. The checks run in
		// order, so an id containing both "stab" and "spin" becomes a thrust.
		String a = anim.toLowerCase(Locale.ROOT);
		if (a.contains("stab") || a.contains("thrust") || a.contains("pierce"))
			Scheduler.later(wait, () -> thrust(sw, p, color, size));
		else if (a.contains("spin") || a.contains("whirl"))
			Scheduler.later(wait, () -> spin(sw, p, color, size));
		else if (a.contains("slam") || a.contains("smash") || a.contains("ground"))
			Scheduler.later(wait + 2, () -> slam(sw, p, color, size));
		else {
			// Worked values: "vertical_left" gives -80, "horizontal" gives 0, "swing_left" gives
			// 180, "diagonal_right" gives 35, and "overhead_cross_left" gives -80 - 35 = -115.
			float roll = a.contains("vertical") || a.contains("uppercut") || a.contains("overhead")
					? (a.contains("left") ? -80f : 80f) : (a.contains("left") ? 180f : 0f);
			if (a.contains("diagonal") || a.contains("cross"))
				roll += a.contains("left") ? -35f : 35f;
			// roll is reassigned above, so the lambda needs this effectively final copy.
			float r = roll;
			Scheduler.later(wait, () -> slash(sw, p, color, size, r));
		}
	}

	private static void slash(net.minecraft.class_3218 sw, net.minecraft.class_1309 p, int color, float size, float roll) {
		var dir = p.method_5720();
		// The arc starts 0.35 below method_33571 and 1.2 along the look vector.
		var at = p.method_33571().method_1031(0, -0.35, 0).method_1019(dir.method_1021(1.2));
		var c = FxEngine.spawn(sw, FxEngine.crescentFor(color), at).facing(dir).roll(roll).scale(size * 0.5f).color(color).flags(1);
		// On each step k from 1 to 4, the crescent moves 0.35*k further and grows. With size 2.4
		// it starts at scale 1.2 and reaches 2.4 * 1.1 = 2.64 at k=4, before expiring at 6.
		for (int i = 1; i <= 4; i++) { int k = i;
			Scheduler.later(i, () -> c.at(at.method_1019(dir.method_1021(0.35 * k))).scale(size * (0.5f + 0.15f * k))); }
		FxEngine.expire(c, 6);
		// particle at the arc's tip
		var tip = at.method_1019(dir.method_1021(0.8));
		// A single particle with zero spread and zero speed, placed 0.8 beyond the start point.
		sw.method_14199(net.minecraft.class_2398.field_11227, tip.field_1352, tip.field_1351, tip.field_1350, 1, 0, 0, 0, 0);
	}

	private static void thrust(net.minecraft.class_3218 sw, net.minecraft.class_1309 p, int color, float size) {
		var dir = p.method_5720();
		var at = p.method_33571().method_1031(0, -0.3, 0).method_1019(dir.method_1021(0.8));
		var b = FxEngine.spawn(sw, FxEngine.bladeFor(color), at).facing(dir).scale(size * 0.45f).color(color).flags(4);
		// The blade advances 0.7 per step and reaches 2.8 at k=4. The 14-particle burst at 2.6
		// fires on step 3, just before the blade passes that point.
		for (int i = 1; i <= 4; i++) { int k = i;
			Scheduler.later(i, () -> b.at(at.method_1019(dir.method_1021(0.7 * k)))); }
		FxEngine.expire(b, 5);
		var tip = at.method_1019(dir.method_1021(2.6));
		Scheduler.later(3, () -> sw.method_14199(net.minecraft.class_2398.field_11205,
				tip.field_1352, tip.field_1351, tip.field_1350, 14, 0.15, 0.15, 0.15, 0.4));
	}

	private static void spin(net.minecraft.class_3218 sw, net.minecraft.class_1309 p, int color, float size) {
		// at is captured once and is used only for the three crescents. The ring re-reads the
		// caster's position on every step, so it follows a moving caster while the crescents stay
		// put.
		var at = p.method_19538().method_1031(0, 1.0, 0);
		var ring = FxEngine.spawn(sw, (byte) 5, at).scale(size * 0.6f).color(color).flags(8);
		for (int i = 1; i <= 5; i++) { int k = i;
			// The roll rises by 60 per step, reaching 300 at k=5.
			Scheduler.later(i, () -> ring.at(p.method_19538().method_1031(0, 1.0, 0)).roll(k * 60).scale(size * (0.6f + 0.12f * k))); }
		FxEngine.expire(ring, 7);
		for (int i = 0; i < 3; i++) {
			// Three crescents spaced 120 degrees of yaw apart, starting from the caster's yaw,
			// each placed 1.1 out.
			float yaw = p.method_36454() + i * 120;
			var d = net.minecraft.class_243.method_1030(0, yaw);
			var c = FxEngine.spawn(sw, FxEngine.crescentFor(color), at.method_1019(d.method_1021(1.1))).facing(d).scale(size * 0.7f).color(color).flags(1);
			FxEngine.expire(c, 5);
		}
	}

	private static void slam(net.minecraft.class_3218 sw, net.minecraft.class_1309 p, int color, float size) {
		var dir = p.method_5720().method_18805(1, 0, 1).method_1029();
		var at = p.method_19538().method_1019(dir.method_1021(1.8));
		var ground = ArcanaSpells.findGround(sw, at);
		// When findGround returns null, the ring and particles use the ungrounded point instead.
		var g = ground != null ? net.minecraft.class_243.method_24955(ground.method_10084()) : at;
		var ring = FxEngine.spawn(sw, (byte) 5, g.method_1031(0, 0.06, 0)).scale(0.6f).color(color).flags(2);
		for (int i = 1; i <= 5; i++) { int k = i;
			// The ring's spawn scale of 0.6 ignores size, and the steps then set it to
			// size*0.35*k. With size 2.4 that runs from 0.84 to 4.2.
			Scheduler.later(i, () -> ring.scale(size * 0.35f * k)); }
		FxEngine.expire(ring, 8);
		// The surface block comes from the found ground, or else from the block position of at
		// adjusted by method_10074.
		var state = ArcanaSpells.surfaceState(sw, ground != null ? ground : net.minecraft.class_2338.method_49638(at).method_10074());
		sw.method_14199(new net.minecraft.class_2388(net.minecraft.class_2398.field_11217, state),
				g.field_1352, g.field_1351 + 0.1, g.field_1350, 40, 0.8, 0.1, 0.8, 0.2);
	}

	// --------------------------------------------------------------- per-spell presentations

	private static net.minecraft.class_1309 firstTarget(List<net.minecraft.class_1297> t, net.minecraft.class_1657 caster) {
		// Returns the first class_1309 that is not the caster, or null when none exists.
		for (var e : t) if (e instanceof net.minecraft.class_1309 l && e != caster) return l;
		return null;
	}

	/**
	 * The ring's scale grows linearly from 0.3 to `to` over `ticks` steps; for example, to=2.2 and
	 * ticks=5 give 0.68 at k=1 and 2.2 at k=5. With ticks of 0, no step runs and the ring simply
	 * expires after 2.
	 */
	private static void ringBurst(net.minecraft.class_3218 sw, net.minecraft.class_243 at,
										 net.minecraft.class_243 facing, int color, float to, int ticks, int flags) {
		var ring = FxEngine.spawn(sw, (byte) 5, at).scale(0.3f).color(color).flags(flags);
		// Only rings given a direction are turned; ground rings pass null.
		if (facing != null) ring.facing(facing);
		for (int i = 1; i <= ticks; i++) { int k = i;
			Scheduler.later(i, () -> ring.scale(0.3f + (to - 0.3f) * k / ticks)); }
		FxEngine.expire(ring, ticks + 2);
	}

	/**
	 * n objects orbit at radius 1.2, each offset by 2π/n and advancing 0.25 rad per step. Their
	 * height climbs from 0.3 to 2.1 at t=ticks. The caster's position is re-read on every step, so
	 * the orbit follows the caster.
	 */
	private static void aura(net.minecraft.class_3218 sw, net.minecraft.class_1657 p, int color, byte model, int n, int ticks) {
		ringBurst(sw, p.method_19538().method_1031(0, 0.06, 0), null, color, 2.4f, 6, 2);
		var objs = new ArrayList<FxEngine.Obj>();
		for (int i = 0; i < n; i++) objs.add(FxEngine.spawn(sw, model, p.method_19538()).scale(0.6f).color(color).flags(1));
		for (int t = 1; t <= ticks; t++) { int tt = t; Scheduler.later(t, () -> {
			for (int i = 0; i < objs.size(); i++) {
				double ang = tt * 0.25 + i * Math.PI * 2 / objs.size();
				double h = 0.3 + (double) tt / ticks * 1.8;
				objs.get(i).at(p.method_19538().method_1031(Math.cos(ang) * 1.2, h, Math.sin(ang) * 1.2));
			}
		}); }
		objs.forEach(o -> FxEngine.expire(o, ticks + 1));
	}

	private static void projectileTo(net.minecraft.class_3218 sw, net.minecraft.class_243 from, net.minecraft.class_243 to,
										   byte model, int color, float size, int ticks, Runnable onArrive) {
		// dir keeps its full length, so step k sits at from + dir*k/ticks and lands exactly on
		// `to` at k=ticks. onArrive is scheduled at that same delay.
		var dir = to.method_1020(from);
		var o = FxEngine.spawn(sw, model, from).facing(dir.method_1029()).scale(size).color(color).flags(4);
		for (int i = 1; i <= ticks; i++) { int k = i;
			Scheduler.later(i, () -> o.at(from.method_1019(dir.method_1021((double) k / ticks)))); }
		FxEngine.expire(o, ticks + 1);
		Scheduler.later(ticks, onArrive);
	}

	private static void spell(net.minecraft.class_3218 sw, net.minecraft.class_1657 p, String id, List<net.minecraft.class_1297> targets) {
		var eye = p.method_33571().method_1031(0, -0.3, 0);
		var look = p.method_5720();
		var target = firstTarget(targets, p);
		// Aim at a point 0.55 of method_17682 above the first target's position, or 5 along the
		// look vector when there is no target.
		net.minecraft.class_243 aim = target != null
				? target.method_19538().method_1031(0, target.method_17682() * 0.55, 0)
				: eye.method_1019(look.method_1021(5));
		// A path with no matching case shows nothing.
		switch (id) {
			// vajra_fist ignores aim: it flies from 1 to 4 along the look vector in 3 steps, then
			// bursts at 4.2.
			case "vajra_fist" -> projectileTo(sw, eye.method_1019(look), eye.method_1019(look.method_1021(4)), (byte) 15, 0xFFC640, 1.4f, 3,
					() -> ringBurst(sw, eye.method_1019(look.method_1021(4.2)), look, 0xFFC640, 2.2f, 5, 8));
			case "lions_roar" -> {
				for (int i = 0; i < 3; i++) {
					int k = i;
					// Three rings placed at 1, 2 and 3 along the look vector start at delays 0, 3
					// and 6 and grow to 2.5, 3.5 and 4.5.
					Scheduler.later(i * 3, () -> ringBurst(sw, eye.method_1019(look.method_1021(1 + k)), look, 0xFFC640, 2.5f + k, 6, 8));
				}
			}
			case "golden_chains" -> projectileTo(sw, eye, aim, (byte) 1, 0xFFC640, 0.8f, 5,
					() -> ringBurst(sw, aim.method_1031(0, -0.6, 0), null, 0xFFC640, 1.6f, 5, 2));
			// Four ids share this aura of 6 objects over 16 steps; only diamond_body uses
			// 0xBFF4FF.
			case "diamond_body", "iron_skin_mantra", "immovable_mountain", "rebound_stance" ->
					aura(sw, p, id.equals("diamond_body") ? 0xBFF4FF : 0xFFC640, (byte) 7, 6, 16);
			case "golden_bell" -> ringBurst(sw, p.method_19538().method_1031(0, 0.06, 0), null, 0xFFC640, 3.2f, 8, 2);
			case "frost_palm" -> projectileTo(sw, eye.method_1019(look), eye.method_1019(look.method_1021(3.5)), (byte) 15, 0x9AD8FF, 1.2f, 3, () -> {
				var burst = eye.method_1019(look.method_1021(3.6));
				for (int i = 0; i < 6; i++)
					FxEngine.fling(sw, (byte) 7, burst, new net.minecraft.class_243(rng.nextGaussian() * 0.2, 0.2, rng.nextGaussian() * 0.2), 0.04, 14)
							.scale(0.5f).color(0x9AD8FF);
			});
			case "frost_nova" -> {
				ringBurst(sw, p.method_19538().method_1031(0, 0.06, 0), null, 0x9AD8FF, 5.0f, 7, 2);
				for (int i = 0; i < 10; i++) {
					// Ten points spaced π/5 apart (36°) at radius 1.5, each flung outward along
					// its own angle.
					double a = i * Math.PI / 5;
					var at = p.method_19538().method_1031(Math.cos(a) * 1.5, 0.2, Math.sin(a) * 1.5);
					FxEngine.fling(sw, (byte) 12, at, new net.minecraft.class_243(Math.cos(a) * 0.35, 0.15, Math.sin(a) * 0.35), 0.03, 12)
							.scale(0.6f).color(0x9AD8FF);
				}
			}
			case "glacier_spear" -> projectileTo(sw, eye.method_1019(look), aim, (byte) 12, 0x9AD8FF, 1.3f, 6,
					() -> ringBurst(sw, aim, look, 0x9AD8FF, 1.8f, 5, 8));
			case "blizzard_domain" -> {
				ringBurst(sw, p.method_19538().method_1031(0, 0.06, 0), null, 0x9AD8FF, 9.0f, 10, 2);
				ringBurst(sw, p.method_19538().method_1031(0, 9.0, 0), null, 0xE8F6FF, 9.0f, 10, 2);
				for (int i = 0; i < 24; i++) {
					// Twenty-four flakes scattered with a Gaussian horizontal spread of 5, at
					// heights 8 to 11. Each falls after a random delay of 0 to 29.
					var at = p.method_19538().method_1031(rng.nextGaussian() * 5, 8 + rng.nextFloat() * 3, rng.nextGaussian() * 5);
					Scheduler.later(rng.nextInt(30), () -> FxEngine.fling(sw, (byte) 12, at,
								new net.minecraft.class_243(0, -0.6, 0), 0.02, 18).scale(0.5f).color(0x9AD8FF));
				}
			}
			case "cloud_veil", "mist_walker" -> {
				ringBurst(sw, p.method_19538().method_1031(0, 1.0, 0), null, 0xEEF6FF, 2.0f, 6, 8);
				sw.method_14199(net.minecraft.class_2398.field_11204, p.method_23317(), p.method_23318() + 1, p.method_23321(), 40, 0.6, 0.8, 0.6, 0.03);
			}
			// The single particle appears at aim once the stone arrives.
			case "stone_fist" -> projectileTo(sw, eye.method_1019(look), aim, (byte) 11, 0xC9A26B, 1.0f, 6,
					() -> sw.method_14199(net.minecraft.class_2398.field_11236, aim.field_1352, aim.field_1351, aim.field_1350, 1, 0, 0, 0, 0));
			case "block_wings" -> ringBurst(sw, p.method_19538().method_1031(0, 0.06, 0), null, 0xC9A26B, 3.0f, 6, 2);
			case "sword_flight" -> ringBurst(sw, p.method_19538().method_1031(0, 0.06, 0), null, 0x8CF6FF, 3.0f, 6, 2);
		}
	}
}
