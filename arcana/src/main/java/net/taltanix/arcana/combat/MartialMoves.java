/*
 * Turns a player's heavy swing into one of six martial moves per weapon style, then runs that
 * move's hits, knockback and effects on the server. onSwing counts a light-hit chain in the shared
 * CombatState, takes the style from the main-hand weapon's attribute category and the slot from
 * counter stance, airborne state, direction or chain length, then calls perform. perform checks
 * the move's cooldown, spends qi, records the new ready time, sends MOVE_USED to the player and
 * switches on the move key to a helper. The helpers share base, arc, push and stagger, and longer
 * moves spread their work over Scheduler.later callbacks.
 */
package net.taltanix.arcana.combat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.WeaponRegistry;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.spell.DaoV6;
import net.taltanix.arcana.spell.Fx;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.spell.WandArts;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

/**
 * 武器招式：按武器类别分四种流派，每派六式（前 · 后 · 侧 · 腾空 · 连段终 · 反击）。
 */
public final class MartialMoves {

	/**
	 * Direction codes received by onSwing: slotFor maps 1 to FORWARD, 2 to BACK and both 3 and 4
	 * to SIDE, while 0 leaves the choice to airborne state or chain length.
	 */
	public static final int DIR_NONE = 0;
	public static final int DIR_FORWARD = 1;
	public static final int DIR_BACK = 2;
	public static final int DIR_LEFT = 3;
	public static final int DIR_RIGHT = 4;

	/**
	 * Each style carries an RGB tint for its effects and a hue offset added to the FxEngine base
	 * ids to select a tinted crescent or blade shape.
	 */
	public enum Style {
		BLADE(0xD8E8FF, 8), GREAT(0xFF9A3A, 5), POLE(0x3FE88A, 2), DAGGER(0xB24DFF, 3);

		public final int color;
		public final int hue;

		Style(int color, int hue) {
			this.color = color;
			this.hue = hue;
		}

		/** 月牙形 FX 类型 id。 */
		byte crescent() {
			// The sum is narrowed to a byte, so a sum above 127 would wrap to a negative id.
			return (byte) (FxEngine.CRESCENT_HUE + hue);
		}

		/** 刀光形 FX 类型 id。 */
		byte blade() {
			return (byte) (FxEngine.BLADE_HUE + hue);
		}
	}

	/**
	 * Order matters: add pairs the i-th key, qi and cooldown with Slot.values()[i], and move
	 * indexes by ordinal, so reordering these constants remaps every move.
	 */
	public enum Slot {
		FORWARD, BACK, SIDE, AIR, FINISHER, RIPOSTE
	}

	/**
	 * qi is the cost taken in perform; cooldown is added to Scheduler.now() to give the time from
	 * which the move may be used again.
	 */
	public record Move(String key, Style style, Slot slot, float qi, int cooldown) {
	}

	/** [style][slot] -> 招式。 */
	private static final Map<Style, Move[]> MOVES = new EnumMap<>(Style.class);

	static {
		// Keys are listed in Slot order (forward, back, side, air, finisher, riposte); each key
		// also picks its behavior in perform's switch and its translation key.
		add(Style.BLADE, "lunge_thrust", "rising_slash", "crescent_sweep", "starfall_plunge", "whirlwind",
				"mirror_riposte");
		add(Style.GREAT, "ground_splitter", "titan_uppercut", "earthquake_spin", "meteor_smash", "titan_breaker",
				"iron_riposte");
		add(Style.POLE, "piercing_dash", "pole_vault", "trip_sweep", "skyfall_spear", "dragon_fang", "coiled_riposte");
		add(Style.DAGGER, "shadow_step", "backflip_knives", "flurry", "talon_dive", "thousand_cuts", "viper_riposte");
	}

	private static void add(Style s, String... keys) {
		// Costs and cooldowns depend only on the slot, so all styles share them: the side move
		// costs 22 qi with cooldown 50, the riposte costs no qi with cooldown 20.
		float[] qi = { 20, 20, 22, 18, 12, 0 };
		int[] cd = { 40, 50, 50, 40, 30, 20 };
		Move[] arr = new Move[6];
		// Six keys are required; fewer would throw ArrayIndexOutOfBoundsException during class
		// initialization, and extras are ignored.
		for (int i = 0; i < 6; i++)
			arr[i] = new Move(keys[i], s, Slot.values()[i], qi[i], cd[i]);
		MOVES.put(s, arr);
	}

	public static Move move(Style s, Slot slot) {
		// Every Style is filled in the static block; a null style or slot fails here with
		// NullPointerException.
		return MOVES.get(s)[slot.ordinal()];
	}

	public static Move[] moves(Style s) {
		// Returns the stored array itself, so a caller writing into it changes what move returns.
		return MOVES.get(s);
	}

	// ───────────────────────────── 分型 ─────────────────────────────

	public static Style style(class_1799 stack) {
		// An empty hand has no style, which onSwing treats as no move.
		if (stack.method_7960())
			return null;
		// The registry path is used only for the wand check; the style itself comes from the
		// weapon-attribute category below.
		String key = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
		if (WandArts.isWand(key))
			return null; // 法杖由仙术处理
		WeaponAttributes attrs = WeaponRegistry.getAttributes(stack);
		if (attrs == null)
			return null;
		// A missing category becomes an empty string, which matches no keyword list and falls
		// through to BLADE unless the weapon is two-handed.
		String cat = attrs.category() == null ? "" : attrs.category().toLowerCase(Locale.ROOT);
		// One-handed staffs are treated as magic weapons and get no style; two-handed staffs
		// continue and match "staff" in the pole list.
		if (cat.contains("wand") || (cat.equals("staff") && !attrs.isTwoHanded()))
			return null; // 轻杖=魔法武器
		// Lists are checked in order with substring matching, so the first match wins: a category
		// "great_spear" becomes POLE because the pole list is tested before the great list.
		if (has(cat, "dagger", "knife", "sai", "sickle", "claw", "fist", "gauntlet", "tanto", "kunai"))
			return Style.DAGGER;
		if (has(cat, "spear", "glaive", "halberd", "lance", "trident", "scythe", "pike", "naginata", "staff",
				"polearm"))
			return Style.POLE;
		// Any remaining two-handed weapon is GREAT even without a matching word; everything else
		// defaults to BLADE.
		if (has(cat, "claymore", "hammer", "heavy_axe", "double_axe", "anchor", "great", "maul", "mace")
				|| attrs.isTwoHanded())
			return Style.GREAT;
		return Style.BLADE;
	}

	private static boolean has(String cat, String... keys) {
		for (String k : keys)
			if (cat.contains(k))
				return true;
		return false;
	}

	// ───────────────────────────── 触发 ─────────────────────────────

	/**
	 * 挥击入口。连击窗内接重击＝终结式。方向：0无 1前 2后 3左 4右。
	 */
	public static void onSwing(class_3222 p, boolean heavy, int dir, boolean airborne) {
		CombatState st = CombatServer.state(p);
		long now = Scheduler.now();
		// A gap of more than 50 units of Scheduler.now() since the previous swing resets the
		// chain, so only quick consecutive light swings build it.
		if (now - st.lastSwing > 50L)
			st.lightChain = 0;
		st.lastSwing = now;
		if (!heavy) {
			st.lightChain++; // 普攻仅累连击数
			return;
		}
		// The heavy window and the Parry notice are set before the style and impairment checks, so
		// parry timing applies even when no move fires.
		st.heavySwingUntil = now + 16L;
		Parry.onHeavyStart(p, 16);
		Style s = style(p.method_6047());
		// The chain is read and cleared on every heavy swing, even one that later fails; two quick
		// light swings then a heavy swing with no direction give chain 2 and the FINISHER.
		int chain = st.lightChain;
		st.lightChain = 0;
		if (s == null || CombatServer.impaired(p))
			return;
		Slot slot = slotFor(p, dir, airborne, chain);
		if (slot == null)
			return; // 连击不足
		perform(p, s, slot);
	}

	static Slot slotFor(class_3222 p, int dir, boolean airborne, int chain) {
		// Priority is counter stance, then true airborne state, then direction, then a chain of
		// two or more, so a forward heavy swing in counter stance still yields RIPOSTE.
		if (p.method_6059(ArcanaEffects.COUNTER_STANCE))
			return Slot.RIPOSTE;
		// The client's airborne flag counts only if the server also sees the player off the
		// ground, not in water and not flying.
		if (airborne && !p.method_24828() && !p.method_5799() && !p.method_31549().field_7479)
			return Slot.AIR;
		if (dir == DIR_FORWARD)
			return Slot.FORWARD;
		if (dir == DIR_BACK)
			return Slot.BACK;
		if (dir == DIR_LEFT || dir == DIR_RIGHT)
			return Slot.SIDE;
		if (chain >= 2)
			return Slot.FINISHER;
		return null;
	}

	/** 直放指定招式（冷却/斗气照常）。 */
	public static boolean perform(class_3222 p, Style s, Slot slot) {
		Move m = move(s, slot);
		CombatState st = CombatServer.state(p);
		long now = Scheduler.now();
		// A move whose ready time is still ahead is refused before any qi is spent; a key never
		// used defaults to 0 and is ready.
		if (st.moveReady.getOrDefault(m.key(), 0L) > now)
			return false;
		// On too little qi the player gets a message naming the move and qi is resynced, with no
		// cooldown and no effect applied.
		if (!CombatServer.spendQi(p, m.qi())) {
			p.method_7353(class_2561.method_43469("message.taltanix_arcana.move.no_qi",
					class_2561.method_43471("move.taltanix_arcana." + m.key())).method_27692(class_124.field_1080), true);
			CombatServer.syncQi(p, st);
			return false;
		}
		CombatServer.syncQi(p, st);
		// Cooldown starts only after qi is paid: lunge_thrust (cooldown 40) used at time 1000
		// stores 1040, and since the check is strictly greater-than, it is usable again at 1040.
		st.moveReady.put(m.key(), now + m.cooldown());
		// Removing counter stance here means the next heavy swing no longer resolves to RIPOSTE in
		// slotFor.
		if (slot == Slot.RIPOSTE) {
			p.method_6016(ArcanaEffects.COUNTER_STANCE);
		}

		// The packet holds the key string followed by the cooldown integer, and the reader must
		// use that same order.
		class_2540 buf = PacketByteBufs.create();
		buf.method_10814(m.key());
		buf.method_10804(m.cooldown());
		ServerPlayNetworking.send(p, ArcanaPackets.MOVE_USED, buf);

		class_3218 w = p.method_51469();
		// Dispatch is by key string; a key in the table with no case here still costs qi and
		// cooldown and broadcasts its name but does nothing else.
		switch (m.key()) {
			case "lunge_thrust" -> dashStrike(p, s, 1.7, 6, 1.5f, 1.3);
			case "rising_slash" -> launcher(p, s, 3.3, 100, 1.25f, 0.95, 0.45);
			case "crescent_sweep" -> sweep(p, s, 3.6, 230, 1.2f, 0.9, 0.0); // 横扫≠甩飞（不附击飞）
			case "starfall_plunge" -> plunge(p, s, 3.2, 1.6f);
			case "whirlwind" -> {
				// Whirlwind schedules three spins at 0, 5 and 10; k tells spin which spin is last
				// and how far to rotate its crescent.
				for (int i = 0; i < 3; i++) {
					final int k = i;
					Scheduler.later(k * 5, () -> spin(p, s, 3.6, 0.75f, k));
				}
			}
			case "mirror_riposte" -> riposte(p, s, 2.4f);
			case "ground_splitter" -> splitter(p, s);
			case "titan_uppercut" -> launcher(p, s, 3.8, 110, 1.7f, 1.35, 0.2);
			case "earthquake_spin" -> {
				sweep(p, s, 4.3, 360, 1.35f, 1.5, 0.25);
				ring(w, p.method_19538(), s, 4.3f);
			}
			case "meteor_smash" -> plunge(p, s, 5.0, 2.0f);
			case "titan_breaker" -> breaker(p, s);
			case "iron_riposte" -> riposte(p, s, 2.8f);
			case "piercing_dash" -> dashStrike(p, s, 2.1, 7, 1.4f, 1.6);
			case "pole_vault" -> vault(p, s);
			case "trip_sweep" -> {
				sweep(p, s, 4.6, 360, 0.9f, 0.3, 0.45);
				tripAll(p, 4.6);
			}
			// Both keys share one case and branch again by key; dragon_fang fires three thrusts
			// five apart, only the third at 1.1 times base and with knockback.
			case "skyfall_spear", "dragon_fang" -> {
				if (m.key().equals("skyfall_spear")) {
					plunge(p, s, 3.6, 1.7f);
				} else {
					for (int i = 0; i < 3; i++) {
						final int k = i;
						Scheduler.later(k * 5, () -> thrust(p, s, 5.5, k == 2 ? 1.1f : 0.8f, k == 2));
					}
				}
			}
			case "coiled_riposte" -> riposte(p, s, 2.5f);
			case "shadow_step" -> shadowStep(p, s);
			case "backflip_knives" -> knives(p, s);
			case "flurry" -> {
				// Flurry schedules five hits two apart, at 0 through 8.
				for (int i = 0; i < 5; i++) {
					final int k = i;
					Scheduler.later(k * 2, () -> flurryHit(p, s, k));
				}
			}
			case "talon_dive" -> plunge(p, s, 2.6, 2.3f);
			case "thousand_cuts" -> thousandCuts(p, s);
			case "viper_riposte" -> riposte(p, s, 2.6f);
			default -> {
			}
		}
		// The name is broadcast only for moves that passed the cooldown and qi checks, after their
		// effects are started.
		CombatServer.broadcastMoveName(p, m.key());
		return true;
	}

	// ───────────────────────────── 共用工具 ─────────────────────────────

	/** 招式基础伤害＝玩家攻击力＋主手附魔加成。 */
	private static float base(class_3222 p, class_1309 t) {
		// Damage is the attack-damage attribute plus the main-hand enchantment bonus against the
		// target's group; attack 7 plus bonus 2.5 with a 1.5 multiplier gives 14.25.
		return (float) p.method_26825(class_5134.field_23721)
				+ class_1890.method_8218(p.method_6047(), t.method_6046());
	}

	private static boolean hit(class_3222 p, class_1309 t, float mult) {
		// All move hits go through CombatServer.strike tagged HIT_HEAVY; its boolean result
		// decides whether callers add knockback, stagger or effects.
		return CombatServer.strike(p, t, base(p, t) * mult, ArcanaPackets.HIT_HEAVY);
	}

	/** 玩家朝向（水平归一）。 */
	private static class_243 flatLook(class_3222 p) {
		class_243 l = p.method_5720();
		class_243 f = new class_243(l.field_1352, 0, l.field_1350);
		// Looking straight up or down leaves a near-zero horizontal vector, so a fixed +Z
		// direction is used instead of normalizing it.
		return f.method_1027() < 1.0e-4 ? new class_243(0, 0, 1) : f.method_1029();
	}

	/** 扇形内敌人。 */
	private static List<class_1309> arc(class_3222 p, double range, double angleDeg) {
		class_3218 w = p.method_51469();
		class_243 look = flatLook(p);
		// An enemy is inside when the cosine between the flat look and the flat direction to it is
		// at least cos(angle/2); for 120 degrees that is cos 60 = 0.5.
		double cos = Math.cos(Math.toRadians(angleDeg / 2.0));
		List<class_1309> out = new ArrayList<>();
		for (class_1309 e : Fx.enemiesNear(w, p, p.method_19538(), range, 2.5)) {
			class_243 to = e.method_19538().method_1020(p.method_19538());
			class_243 flat = new class_243(to.field_1352, 0, to.field_1350);
			// Full circles skip the angle test, and enemies within 0.2 blocks horizontally
			// (squared 0.04) always count because their direction is undefined.
			if (angleDeg >= 360 || flat.method_1027() <= 0.04 || flat.method_1029().method_1026(look) >= cos)
				out.add(e);
		}
		return out;
	}

	private static void push(class_1309 e, class_243 v) {
		// Bosses receive a quarter of the impulse; the impulse is added to current velocity and
		// the entity is flagged as having changed velocity.
		if (DaoV6.isBoss(e))
			v = v.method_1021(0.25);
		e.method_18799(e.method_18798().method_1019(v));
		e.field_6037 = true;
	}

	/** 硬直（首领 8 刻，其余 22 刻）。 */
	private static void stagger(class_1309 e) {
		e.method_6092(new class_1293(ArcanaEffects.STAGGER, DaoV6.isBoss(e) ? CombatConfig.STAGGER_TICKS_BOSS : CombatConfig.STAGGER_TICKS, 0, false, true, true));
	}

	private static void sound(class_3218 w, class_243 at, class_3414 s, float vol, float pitch) {
		// With a null player argument no one is excluded from hearing the sound.
		w.method_43128(null, at.field_1352, at.field_1351, at.field_1350, s, class_3419.field_15248, vol, pitch);
	}

	/** 月牙特效。 */
	private static void crescent(class_3218 w, Style s, class_243 at, float yaw, float pitch, float roll, float scale,
			int life) {
		// The crescent is tinted with the style color and removed after life units through
		// FxEngine.expire.
		FxEngine.Obj o = FxEngine.spawn(w, s.crescent(), at).facing(yaw, pitch).roll(roll).scale(scale).color(s.color)
				.flags(1);
		FxEngine.expire(o, life);
	}

	/** 地裂波纹（脚下环扩散）。 */
	private static void ring(class_3218 w, class_243 at, Style s, float maxR) {
		FxEngine.Obj o = FxEngine.spawn(w, FxEngine.RUNE_RING, at.method_1031(0, 0.05, 0)).scale(0.5f).color(s.color).flags(FxEngine.PULSE);
		// The ring grows in six scheduled steps from maxR/6 to maxR; for maxR 4.3 the sixth step
		// reaches 4.3 before expiry at 10.
		for (int i = 1; i <= 6; i++) {
			final int k = i;
			Scheduler.later(k, () -> o.scale(maxR * k / 6f));
		}
		FxEngine.expire(o, 10);
	}

	// ───────────────────────── 通用招式 ─────────────────────────

	private static void dashStrike(class_3222 p, Style s, double dist, int ticks, float mult, double knockback) {
		class_3218 w = p.method_51469();
		class_243 f = flatLook(p);
		// Velocity is replaced, not added: dist along the flat look plus a small lift, 1.7 for
		// lunge_thrust and 2.1 for piercing_dash.
		p.method_18800(f.field_1352 * dist, 0.12, f.field_1350 * dist);
		p.field_6037 = true;
		// Ids collected across all dash steps keep each enemy to one hit; an id is recorded before
		// striking, so a failed strike is not retried.
		HashSet<Integer> hit = new HashSet<>();
		FxEngine.Obj b = FxEngine.spawn(w, s.blade(), p.method_33571().method_1019(f.method_1021(1.2))).facing(f)
				.scale(1.4f).color(s.color).flags(4);
		for (int i = 1; i <= ticks; i++) {
			Scheduler.later(i, () -> {
				// Each step stops if the player has died; otherwise it moves the blade with the
				// player, clears fall distance and checks a 1.7 radius one block ahead.
				if (!p.method_5805())
					return;
				b.at(p.method_33571().method_1019(f.method_1021(1.2)).method_1031(0, -0.3, 0));
				p.field_6017 = 0;
				for (class_1309 e : Fx.enemiesNear(w, p, p.method_19538().method_1019(f), 1.7, 2.2)) {
					if (hit.add(e.method_5628()) && hit(p, e, mult)) {
						push(e, f.method_1021(knockback).method_1031(0, 0.25, 0));
					}
				}
			});
		}
		// The blade outlives the last dash step by two units.
		FxEngine.expire(b, ticks + 2);
		sound(w, p.method_19538(), class_3417.field_14706, 1.0f, 1.5f);
		sound(w, p.method_19538(), class_3417.field_14606, 0.7f, 1.4f);
	}

	/** 挑飞类：扇形内全员上挑，可选自身起跳。 */
	private static void launcher(class_3222 p, Style s, double range, double angle, float mult, double up,
			double hopY) {
		class_3218 w = p.method_51469();
		class_243 f = flatLook(p);
		for (class_1309 e : arc(p, range, angle)) {
			if (hit(p, e, mult))
				push(e, new class_243(f.field_1352 * 0.2, up, f.field_1350 * 0.2));
		}
		// hopY replaces only the vertical velocity, keeping horizontal motion; a value of 0 skips
		// the hop.
		if (hopY > 0) {
			p.method_18800(p.method_18798().field_1352, hopY, p.method_18798().field_1350);
			p.field_6037 = true;
		}
		crescent(w, s, p.method_19538().method_1019(f.method_1021(1.4)).method_1031(0, 1.0, 0), p.method_36454(),
				-80f, 90f, 2.2f, 8);
		w.method_14199(class_2398.field_11227, p.method_23317() + f.field_1352 * 1.6, p.method_23318() + 1.2,
				p.method_23321() + f.field_1350 * 1.6, 2, 0.3, 0.4, 0.3, 0);
		sound(w, p.method_19538(), class_3417.field_14840, 1.0f, 0.8f);
	}

	/** 横扫/环斩：扇形全员击退（可选击飞）。 */
	private static void sweep(class_3222 p, Style s, double range, double angle, float mult, double kb,
			double up) {
		class_3218 w = p.method_51469();
		for (class_1309 e : arc(p, range, angle)) {
			if (!hit(p, e, mult))
				continue;
			// Knockback points horizontally away from the player plus up; an enemy exactly on the
			// player has no direction and gets no push.
			class_243 d = e.method_19538().method_1020(p.method_19538());
			d = new class_243(d.field_1352, 0, d.field_1350);
			if (d.method_1027() > 1.0e-4)
				push(e, d.method_1029().method_1021(kb).method_1031(0, up, 0));
		}
		float yaw = p.method_36454();
		// 横扫只朝身前，环斩（≥300°）双侧
		crescent(w, s, p.method_19538().method_1031(0, 1.0, 0), yaw, 0, 0, (float) range * 0.75f, 8);
		// Angles of 300 or more add a backward crescent; among the callers only earthquake_spin
		// and trip_sweep pass 360.
		if (angle >= 300)
			crescent(w, s, p.method_19538().method_1031(0, 1.0, 0), yaw + 180, 0, 0, (float) range * 0.75f, 8);
		w.method_14199(class_2398.field_11227, p.method_23317(), p.method_23318() + 1, p.method_23321(), 6,
				range * 0.4, 0.2, range * 0.4, 0);
		sound(w, p.method_19538(), class_3417.field_14706, 1.2f, 0.7f);
	}

	/** 旋风三连。 */
	private static void spin(class_3222 p, Style s, double range, float mult, int k) {
		if (!p.method_5805())
			return;
		class_3218 w = p.method_51469();
		for (class_1309 e : arc(p, range, 360)) {
			e.field_6008 = 0; // 每击独立判定
			// Only the third spin pushes targets outward by 1.2 with 0.3 lift; the first two only
			// deal damage.
			if (hit(p, e, mult) && k == 2)
				push(e, e.method_19538().method_1020(p.method_19538()).method_18805(1, 0, 1).method_1029()
						.method_1021(1.2).method_1031(0, 0.3, 0));
		}
		// Each spin raises the crescent 0.2 and turns it 120 degrees, so three spins cover a full
		// circle.
		crescent(w, s, p.method_19538().method_1031(0, 0.9 + k * 0.2, 0), p.method_36454() + k * 120f, 0, 0, 2.8f,
				6);
		sound(w, p.method_19538(), class_3417.field_14706, 1.0f, 1.1f + k * 0.15f);
	}

	/** 落体砸地：下砸→震波（重兵附锤影与硬直）。 */
	private static void plunge(class_3222 p, Style s, double radius, float mult) {
		class_3218 w = p.method_51469();
		// The player is driven down at -2.4 with horizontal motion cut to 30 percent.
		p.method_18800(p.method_18798().field_1352 * 0.3, -2.4, p.method_18798().field_1350 * 0.3);
		p.field_6037 = true;
		FxEngine.Obj ham = s == Style.GREAT
				? FxEngine.spawn(w, FxEngine.C_HAMMER, p.method_19538().method_1031(0, 3.0, 0)).facing(p.method_36454(), 90f)
						.scale(2.6f).color(s.color)
				: null;
		sound(w, p.method_19538(), class_3417.field_14717, 0.8f, 0.8f);
		// done is a one-element array so every scheduled lambda can see and set the shared landing
		// flag.
		boolean[] done = { false };
		// Up to 30 callbacks poll for landing; impact fires on the first step the player is on
		// ground or in water, or at step 30 regardless, and later callbacks then return early.
		for (int i = 1; i <= 30; i++) {
			final int k = i;
			Scheduler.later(i, () -> {
				if (done[0] || !p.method_5805())
					return;
				p.field_6017 = 0;
				if (ham != null)
					ham.at(p.method_19538().method_1031(0, 2.2, 0));
				if (!p.method_24828() && !p.method_5799() && k < 30)
					return;
				done[0] = true;
				class_243 at = p.method_19538();
				for (class_1309 e : Fx.enemiesNear(w, p, at, radius, 3.0)) {
					if (!hit(p, e, mult))
						continue;
					// Push is horizontal away from the impact point; an enemy at the exact center
					// gets the zero vector, so only the 0.55 lift applies.
					class_243 dir = e.method_19538().method_1020(at).method_18805(1, 0, 1);
					push(e, (dir.method_1027() > 1e-4 ? dir.method_1029() : class_243.field_1353).method_1021(0.8)
							.method_1031(0, 0.55, 0));
					if (s == Style.GREAT) {
						stagger(e); // 重兵下砸附硬直
					}
				}
				ring(w, at, s, (float) radius);
				if (ham != null) {
					ham.at(at.method_1031(0, 0.6, 0));
					FxEngine.expire(ham, 4);
				}
				// Block particles use the block below the landing point; an air block gives none.
				class_2338 bp = class_2338.method_49638(at).method_10074();
				class_2680 bs = w.method_8320(bp);
				if (!bs.method_26215())
					w.method_14199(new class_2388(class_2398.field_11217, bs), at.field_1352, at.field_1351 + 0.1,
							at.field_1350, 50, radius * 0.4, 0.1, radius * 0.4, 0.3);
				w.method_14199(class_2398.field_11236, at.field_1352, at.field_1351 + 0.3, at.field_1350,
						s == Style.GREAT ? 3 : 1, radius * 0.3, 0.1, radius * 0.3, 0);
				sound(w, at, class_3417.field_15152, s == Style.GREAT ? 0.9f : 0.5f, 1.3f);
				sound(w, at, class_3417.field_14833, 0.4f, 0.6f);
			});
		}
		// The 34-step expiry removes the hammer when no landing callback does, such as when the
		// player dies mid-fall.
		if (ham != null)
			FxEngine.expire(ham, 34);
	}

	/** 反击：身前 160° 内最近敌，重击 + 硬直 + 击退。 */
	private static void riposte(class_3222 p, Style s, float mult) {
		class_3218 w = p.method_51469();
		List<class_1309> near = arc(p, 4.2, 160);
		// Sorting by squared distance picks the nearest enemy; its particles appear even when the
		// strike fails, and with no target only the crescent and sounds play.
		near.sort(Comparator.comparingDouble(e -> e.method_5858(p)));
		if (!near.isEmpty()) {
			class_1309 t = near.get(0);
			if (hit(p, t, mult)) {
				stagger(t);
				push(t, flatLook(p).method_1021(0.9).method_1031(0, 0.3, 0));
			}
			w.method_14199(class_2398.field_17909, t.method_23317(), t.method_23323(0.6), t.method_23321(), 1, 0, 0,
					0, 0);
			w.method_14199(class_2398.field_11205, t.method_23317(), t.method_23323(0.6), t.method_23321(), 30, 0.4,
					0.5, 0.4, 0.4);
		}
		crescent(w, s, p.method_33571().method_1019(flatLook(p).method_1021(1.5)).method_1031(0, -0.4, 0),
				p.method_36454(), 0, 35, 2.4f, 6);
		sound(w, p.method_19538(), class_3417.field_15213, 1.0f, 0.7f);
		sound(w, p.method_19538(), class_3417.field_14785, 0.5f, 1.8f);
	}

	// ───────────────────────── 大型武器 ─────────────────────────

	/** 重碾推进：沿视向 9 段凸起。 */
	private static void splitter(class_3222 p, Style s) {
		class_3218 w = p.method_51469();
		class_243 f = flatLook(p);
		// Origin and direction are captured once, so the nine spikes follow the starting facing,
		// 1.1 blocks apart out to 9.9.
		class_243 base = p.method_19538();
		HashSet<Integer> hit = new HashSet<>();
		for (int i = 1; i <= 9; i++) {
			final int k = i;
			Scheduler.later(i, () -> {
				class_243 at = base.method_1019(f.method_1021(k * 1.1));
				FxEngine.Obj o = FxEngine.spawn(w, FxEngine.STONE_FIST, at.method_1031(0, -0.6, 0)).facing(0, -90).scale(0.9f)
						.color(s.color);
				// Each spike rises from 0.6 below to 0.3 above its point two steps after spawning
				// and lasts 7.
				Scheduler.later(2, () -> o.at(at.method_1031(0, 0.3, 0)));
				FxEngine.expire(o, 7);
				class_2680 bs = w.method_8320(class_2338.method_49638(at).method_10074());
				if (!bs.method_26215())
					w.method_14199(new class_2388(class_2398.field_11217, bs), at.field_1352, at.field_1351 + 0.2,
							at.field_1350, 14, 0.5, 0.2, 0.5, 0.2);
				for (class_1309 e : Fx.enemiesNear(w, p, at, 1.6, 2.5)) {
					// One shared id set across all nine spikes keeps each enemy to a single hit.
					if (hit.add(e.method_5628()) && hit(p, e, 1.35f)) {
						push(e, f.method_1021(0.3).method_1031(0, 0.7, 0));
					}
				}
				// Sound plays on spikes 1, 4 and 7 only.
				if (k % 3 == 1)
					sound(w, at, class_3417.field_15152, 0.35f, 1.6f);
			});
		}
		sound(w, base, class_3417.field_14649, 1.0f, 0.6f);
	}

	/** 破击：前方 120° 重击 + 硬直，锤影落地震波。 */
	private static void breaker(class_3222 p, Style s) {
		class_3218 w = p.method_51469();
		class_243 f = flatLook(p);
		// Damage uses the arc around the player, while the hammer, ring and shockwave center two
		// blocks ahead.
		class_243 at = p.method_19538().method_1019(f.method_1021(2.0));
		for (class_1309 e : arc(p, 4.2, 120)) {
			if (hit(p, e, 2.6f)) {
				stagger(e);
				push(e, f.method_1021(1.4).method_1031(0, 0.5, 0));
			}
		}
		FxEngine.Obj ham = FxEngine.spawn(w, FxEngine.C_HAMMER, at.method_1031(0, 3.5, 0)).facing(p.method_36454(), 90f)
				.scale(3.2f).color(s.color);
		// The hammer drops from 3.5 to 0.8 above the point after 3 steps.
		Scheduler.later(3, () -> ham.at(at.method_1031(0, 0.8, 0)));
		FxEngine.expire(ham, 9);
		ring(w, at, s, 5.0f);
		w.method_14199(class_2398.field_11221, at.field_1352, at.field_1351 + 0.2, at.field_1350, 1, 0, 0, 0, 0);
		sound(w, at, class_3417.field_15152, 1.0f, 0.8f);
		sound(w, at, class_3417.field_38064, 1.0f, 0.8f);
	}

	// ───────────────────────── 长兵与短兵 ─────────────────────────

	/** 撑杆后跃：前方扇形击退，自身向后上跃。 */
	private static void vault(class_3222 p, Style s) {
		class_3218 w = p.method_51469();
		class_243 f = flatLook(p);
		for (class_1309 e : arc(p, 4.0, 120)) {
			if (hit(p, e, 1.1f))
				push(e, f.method_1021(1.3).method_1031(0, 0.35, 0));
		}
		// The player is sent backward 1.0 and up 0.85, with fall distance cleared for 25 steps.
		p.method_18800(-f.field_1352 * 1.0, 0.85, -f.field_1350 * 1.0);
		p.field_6037 = true;
		for (int i = 1; i <= 25; i++)
			Scheduler.later(i, () -> p.field_6017 = 0); // 起跳期间免坠落伤
		crescent(w, s, p.method_19538().method_1019(f.method_1021(1.5)).method_1031(0, 0.5, 0), p.method_36454(), 20,
				0, 2.6f, 7);
		w.method_14199(class_2398.field_11204, p.method_23317(), p.method_23318() + 0.1, p.method_23321(), 12, 0.4,
				0.05, 0.4, 0.05);
		sound(w, p.method_19538(), class_3417.field_14869, 1.0f, 1.2f);
	}

	private static void tripAll(class_3222 p, double range) {
		for (class_1309 e : arc(p, range, 360)) {
			// Every enemy in range, bosses included, gets this effect for 40 ticks at amplifier 4.
			e.method_37222(new class_1293(class_1294.field_5909, 40, 4), p);
			if (!DaoV6.isBoss(e))
				stagger(e); // 非首领附硬直
		}
	}

	/** 突刺：视向长直击，最后一段附击退。 */
	private static void thrust(class_3222 p, Style s, double len, float mult, boolean last) {
		if (!p.method_5805())
			return;
		class_3218 w = p.method_51469();
		// Uses the full look with pitch, unlike flatLook, so thrusts aim up or down along a
		// len-long segment from the eyes.
		class_243 from = p.method_33571(), look = p.method_5720();
		class_243 to = from.method_1019(look.method_1021(len));
		for (class_1309 e : Fx.enemiesAlong(w, p, from, to, 1.0)) {
			e.field_6008 = 0; // 每击独立判定
			if (hit(p, e, mult) && last)
				push(e, look.method_1021(1.5).method_1031(0, 0.3, 0));
		}
		FxEngine.Obj b = FxEngine.spawn(w, s.blade(), from.method_1019(look.method_1021(1.0))).facing(look).scale(1.6f)
				.color(s.color).flags(1);
		// The blade effect jumps from 1.0 to 0.8 of len ahead after 2 steps.
		Scheduler.later(2, () -> b.at(from.method_1019(look.method_1021(len * 0.8))));
		FxEngine.expire(b, 5);
		sound(w, p.method_19538(), class_3417.field_15001, 1.0f, 1.2f + (last ? 0f : 0.3f));
	}

	/** 影步：瞬移到视线上最近敌背后并重击；无敌则前移 4 格。 */
	private static void shadowStep(class_3222 p, Style s) {
		class_3218 w = p.method_51469();
		class_243 from = p.method_33571(), look = p.method_5720();
		// Candidates lie within 1.6 of a 10-block look ray, nearest first.
		List<class_1309> hits = Fx.enemiesAlong(w, p, from, from.method_1019(look.method_1021(10)), 1.6);
		hits.sort(Comparator.comparingDouble(e -> e.method_5858(p)));
		w.method_14199(class_2398.field_11237, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 20, 0.3,
				0.6, 0.3, 0.02);
		if (hits.isEmpty()) {
			// With no target the player moves 4 blocks along the flat look only if the shifted
			// bounding box is free of collisions; otherwise stays put.
			class_243 to = p.method_19538().method_1019(flatLook(p).method_1021(4));
			if (w.method_8587(p, p.method_5829().method_997(to.method_1020(p.method_19538()))))
				p.method_5859(to.field_1352, to.field_1351, to.field_1350);
		} else {
			class_1309 t = hits.get(0);
			class_243 tl = t.method_5720();
			// The spot is opposite the target's flat facing, half its width plus 0.9 away; a
			// target looking straight up or down uses the player's facing.
			class_243 b = new class_243(tl.field_1352, 0, tl.field_1350);
			if (b.method_1027() < 1e-4)
				b = flatLook(p);
			class_243 behind = t.method_19538()
					.method_1020(b.method_1029().method_1021(t.method_17681() * 0.5 + 0.9));
			if (w.method_8587(p, p.method_5829().method_997(behind.method_1020(p.method_19538())))) {
				class_243 face = t.method_19538().method_1020(behind);
				// atan2(z, x) in degrees minus 90 gives the yaw toward the target; the teleport
				// goes through the network handler so the client receives position and rotation.
				float yaw = (float) (class_3532.method_15349(face.field_1350, face.field_1352) * 57.2957763671875)
						- 90.0f;
				p.field_13987.method_14363(behind.field_1352, behind.field_1351, behind.field_1350, yaw,
						p.method_36455());
			}
			// The strike happens even if the teleport was blocked.
			if (hit(p, t, 2.2f))
				t.method_37222(new class_1293(class_1294.field_5911, 60, 0), p);
			w.method_14199(class_2398.field_11205, t.method_23317(), t.method_23323(0.6), t.method_23321(), 20, 0.3,
					0.4, 0.3, 0.3);
		}
		w.method_14199(class_2398.field_11237, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 20, 0.3,
				0.6, 0.3, 0.02);
		sound(w, p.method_19538(), class_3417.field_14879, 0.8f, 1.6f);
	}

	/** 后跃掷刃：自身后跃，三刃扇形飞出，命中附效果。 */
	private static void knives(class_3222 p, Style s) {
		class_3218 w = p.method_51469();
		class_243 f = flatLook(p);
		// 后跃，期间免坠落伤
		p.method_18800(-f.field_1352 * 0.9, 0.6, -f.field_1350 * 0.9);
		p.field_6037 = true;
		for (int i = 1; i <= 20; i++)
			Scheduler.later(i, () -> p.field_6017 = 0);
		class_243 eye = p.method_33571();
		// Three knives fan at -12, 0 and +12 degrees of yaw, all using the current pitch.
		for (int a = -1; a <= 1; a++) {
			float yaw = p.method_36454() + a * 12f;
			class_243 dir = class_243.method_1030(p.method_36455(), yaw);
			FxEngine.Obj knife = FxEngine.spawn(w, FxEngine.SHARD, eye).facing(dir).scale(0.6f).color(s.color).flags(FxEngine.TRAIL);
			boolean[] spent = { false };
			// Each knife advances 1.6 per step for 8 steps (12.8 blocks), testing only that step's
			// segment; its first hit spends it and removes the effect.
			for (int i = 1; i <= 8; i++) {
				final int k = i;
				Scheduler.later(i, () -> {
					if (spent[0])
						return;
					class_243 from = eye.method_1019(dir.method_1021((k - 1) * 1.6));
					class_243 to = eye.method_1019(dir.method_1021(k * 1.6));
					knife.at(to);
					List<class_1309> hit = Fx.enemiesAlong(w, p, from, to, 0.6);
					if (!hit.isEmpty()) {
						spent[0] = true;
						class_1309 t = hit.get(0);
						t.field_6008 = 0; // 每击独立判定
						if (hit(p, t, 0.75f))
							t.method_37222(new class_1293(class_1294.field_5909, 50, 1), p);
						knife.remove();
					}
				});
			}
			FxEngine.expire(knife, 10);
		}
		sound(w, p.method_19538(), class_3417.field_15001, 1.0f, 1.8f);
	}

	/** 连刺：5 击前方扇形低倍连段。 */
	private static void flurryHit(class_3222 p, Style s, int k) {
		if (!p.method_5805())
			return;
		class_3218 w = p.method_51469();
		for (class_1309 e : arc(p, 3.2, 120)) {
			e.field_6008 = 0; // 每击独立判定
			hit(p, e, 0.45f); // 连段低倍
		}
		crescent(w, s, p.method_33571().method_1019(flatLook(p).method_1021(1.3)).method_1031(0, -0.4, 0),
				p.method_36454(), 0, k % 2 == 0 ? 40 : -40, 1.3f, 4);
		sound(w, p.method_19538(), class_3417.field_14706, 0.7f, 1.6f + k * 0.08f);
	}

	/** 千刃：锁最近敌连斩 8 击，之后附效果。 */
	private static void thousandCuts(class_3222 p, Style s) {
		List<class_1309> near = arc(p, 4.0, 140);
		// With nothing in the 4-block, 140-degree arc nothing happens, though perform has already
		// taken qi and cooldown.
		if (near.isEmpty())
			return;
		near.sort(Comparator.comparingDouble(e -> e.method_5858(p)));
		class_1309 t = near.get(0);
		class_3218 w = p.method_51469();
		// Eight cuts every 2 steps on the locked target at 0.32 each, 2.56 times base in all,
		// turning the crescent 45 degrees per cut.
		for (int i = 0; i < 8; i++) {
			final int k = i;
			Scheduler.later(i * 2, () -> {
				if (!t.method_5805() || !p.method_5805())
					return;
				t.field_6008 = 0;
				hit(p, t, 0.32f);
				crescent(w, s, t.method_19538().method_1031(0, t.method_17682() * 0.55, 0), p.method_36454() + k * 45f,
						0, k * 45f, 1.2f, 3);
				sound(w, t.method_19538(), class_3417.field_14706, 0.5f, 1.5f + k * 0.06f);
			});
		}
		// 连段结束后附 4 秒效果
		Scheduler.later(16, () -> {
			// Runs at 16, after the last cut at 14, and applies the effect only if the target
			// still lives.
			if (t.method_5805())
				t.method_37222(new class_1293(class_1294.field_5920, 80, 1), p);
		});
	}

	/**
	 * Only static members; the private constructor prevents instances.
	 */
	private MartialMoves() {
	}
}
