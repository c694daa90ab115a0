package net.taltanix.arcana.fx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.taltanix.arcana.combat.MartialMoves;
import net.taltanix.arcana.combat.WeaponFeel;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.spell.SpellPalette;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1829;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Server half of the FX engine: a registry of FX objects per world.
 *
 * Every tick the changed objects (and a periodic resend of unchanged ones)
 * are packed and sent to the players near them.
 */
public final class FxEngine {

	/* ---- model ids, sent to the client ---- */
	public static final byte QI_SWORD = 0;
	public static final byte GOLD_SWORD = 1;
	public static final byte QI_CRESCENT = 2;
	public static final byte FROST_CRESCENT = 3;
	public static final byte GOLD_CRESCENT = 4;
	public static final byte RUNE_RING = 5;
	public static final byte BELL = 6;
	public static final byte SHARD = 7;
	public static final byte SPIRIT_SWORD = 8;
	public static final byte BOLT = 9;
	public static final byte GLOW_ORB = 10;
	public static final byte STONE_FIST = 11;
	public static final byte ICE_SPEAR = 12;
	public static final byte SKULL = 13;
	public static final byte SOUL_CRESCENT = 14;
	public static final byte PALM = 15;
	public static final byte DRAGON_HEAD_FROST = 16;
	public static final byte DRAGON_BODY_FROST = 17;
	public static final byte DRAGON_HEAD_EARTH = 18;
	public static final byte DRAGON_BODY_EARTH = 19;
	public static final byte DRAGON_HEAD_THUNDER = 20;
	public static final byte DRAGON_BODY_THUNDER = 21;
	public static final byte ARROW = 40;
	public static final byte FIREBALL = 41;
	public static final byte METEOR = 42;
	public static final byte HOLY_SPEAR = 43;
	public static final byte VOID_ORB = 44;
	public static final byte SUN_DISC = 45;
	public static final byte PICK = 46;
	public static final byte VINE = 47;
	public static final byte LANTERN = 48;
	public static final byte HEX_DOME = 49;
	public static final byte C_AXE = 50;
	public static final byte C_DRILL = 51;
	public static final byte C_HAMMER = 52;
	public static final byte C_CHEST = 53;
	public static final byte C_LID = 54;
	public static final byte C_PLATE = 55;
	public static final byte BLACK_HOLE = 56;
	public static final byte HELD_SWORD = 57;    // the holder's sword item, see Obj.item
	public static final byte SEAL_TAG = 58;
	public static final byte SEAL_DISC = 59;
	public static final byte SEAL_CAGE = 60;
	public static final byte SEAL_GROUND = 61;
	public static final byte SEAL_WRAP = 62;
	public static final byte SEAL_STRIP = 63;

	/* ---- per-hue crescents/blades: one model id per entry of HUES.
	 * crescentFor/bladeFor map an RGB color to the nearest family hue. ---- */
	public static final String[] HUE_NAMES = {
		"gold", "crimson", "jade", "violet", "rose", "amber", "lime", "royal", "silver"
	};
	/**
	 * Kept in step with HUE_NAMES, so both must keep the same order and length.
	 */
	public static final int[] HUES = { // hue index -> representative RGB for hue matching
		0xFFC640, 0xE8304A, 0x3FE88A, 0xB24DFF, 0xFF7ACB,
		0xFF8A2A, 0xC6FF3D, 0x3F6BFF, 0xE6E9F0
	};
	/**
	 * HUES has nine entries, which fill ids 22–30 and 31–39 exactly, up to ARROW at 40. Another
	 * hue would collide with BLADE_HUE and ARROW.
	 */
	public static final byte CRESCENT_HUE = 22; // ..30: crescent ids CRESCENT_HUE+i
	public static final byte BLADE_HUE = 31;    // ..39: blade ids BLADE_HUE+i
	/**
	 * These are bit flags combined with |. write() sends them as one byte, so only the low eight
	 * bits reach the client.
	 */
	public static final int TRAIL = 1;
	public static final int GROUND = 2;
	public static final int BIG_TRAIL = 4;
	public static final int PULSE = 8;

	/* ---- palette (RGB) ---- */
	public static final int CYAN = 0x8CF6FF;
	public static final int GOLD = 0xFFC640;
	public static final int WHITE = 0xFFFFFF;
	public static final int FROST = 0x9AD8FF;
	public static final int VIOLET = 0xB58CFF;
	public static final int THUNDER = 0xC48CFF;
	public static final int SOUL = 0x7CF5C8;

	/** Send-range squared (160 blocks): objects beyond it are not sent to a player. */
	private static final double SEND_RANGE_SQ = 160 * 160;

	/**
	 * Returns -1 for cyan, -2 for frost, otherwise an index into HUES. The comparison is strict,
	 * so ties keep the earlier candidate: cyan, then frost, then the lower index.
	 */
	private static int nearestHue(int argb) {
		int best = -1; long bd = dist(argb, CYAN);
		long fd = dist(argb, FROST); if (fd < bd) { bd = fd; best = -2; } // -2 = frost
		for (int i = 0; i < HUES.length; i++) {
			long d = dist(argb, HUES[i]);
			if (d < bd) { bd = d; best = i; }
		}
		return best;
	}
	/** Weighted squared distance between two RGB colors. */
	private static long dist(int a, int b) {
		int dr = ((a >> 16) & 0xFF) - ((b >> 16) & 0xFF);
		int dg = ((a >> 8) & 0xFF) - ((b >> 8) & 0xFF);
		int db = (a & 0xFF) - (b & 0xFF);
		// The weights are 2, 4 and 3 for R, G and B, and alpha bits are ignored. For CYAN vs
		// FROST, dr=-14, dg=30 and db=0, giving 2*196 + 4*900 = 3992.
		return 2L * dr * dr + 4L * dg * dg + 3L * db * db;
	}
	/** Crescent model whose hue is nearest to an arbitrary attack color:
	 * cyan and frost keep their own crescents. */
	public static byte crescentFor(int argb) {
		int h = nearestHue(argb);
		// GOLD equals HUES[0], so crescentFor(GOLD) gives model 22, not GOLD_CRESCENT.
		return h == -1 ? QI_CRESCENT : h == -2 ? FROST_CRESCENT : (byte) (CRESCENT_HUE + h);
	}
	/** Arbitrary color → nearest hued blade; cyan or frost → spirit sword. */
	public static byte bladeFor(int argb) {
		int h = nearestHue(argb);
		return h < 0 ? SPIRIT_SWORD : (byte) (BLADE_HUE + h);
	}

	/* ==================================================================
	 * objects
	 * ================================================================== */

	public static final class Obj {
		public final int id;
		public final class_3218 world;
		public byte model;
		public class_243 pos;
		public float yaw, pitch, roll;
		public float scale = 1;
		public int color = CYAN;
		public int flags;
		/** HELD_SWORD only: raw registry id of the holder's sword item; -1 otherwise. */
		public int item = -1;
		/**
		 * A new object starts dirty, so the first tick after spawning sends it.
		 */
		boolean dirty = true;
		boolean removed;
		/**
		 * Reaching 20 forces a resend even when nothing changed.
		 */
		int quiet; // ticks since the object was last sent

		Obj(int id, class_3218 world) { this.id = id; this.world = world; }

		public Obj at(class_243 p) { this.pos = p; dirty = true; return this; }
		public Obj facing(float yaw, float pitch) {
			this.yaw = yaw; this.pitch = pitch; dirty = true; return this;
		}
		/** Face along {@code dir}; a near-zero vector leaves the rotation unchanged. */
		public Obj facing(class_243 dir) {
			if (dir.method_1027() < 1.0e-6) return this;
			class_243 d = dir.method_1029();
			// A direction of (0,0,1) gives yaw 0 and (1,0,0) gives -90. forward() turns yaw and
			// pitch back into this direction.
			this.yaw = (float) (class_3532.method_15349(d.field_1350, d.field_1352) * 57.2957763671875) - 90f;
			// The clamp keeps asin within its domain after rounding. Straight up gives pitch -90.
			this.pitch = (float) -(Math.asin(class_3532.method_15350(d.field_1351, -1.0, 1.0)) * 57.2957763671875);
			dirty = true; return this;
		}
		public Obj roll(float degrees) { this.roll = degrees; dirty = true; return this; }
		public Obj scale(float s) { this.scale = s; dirty = true; return this; }
		/**
		 * Colors set here pass through SpellPalette.remap. held() assigns its color directly.
		 */
		public Obj color(int argb) { this.color = SpellPalette.remap(argb); dirty = true; return this; }
		public Obj flags(int f) { this.flags = f; dirty = true; return this; }

		/** Become {@code holder}'s held sword, tinted with the sword's blade-style
		 * color. No-op for non-swords. */
		public Obj held(@Nullable class_1309 holder) {
			// Without a sword the model is left as it was, which is QI_SWORD when called from
			// spawnHeld.
			int id = heldSword(holder);
			if (id < 0) return this;
			this.model = HELD_SWORD; this.item = id; dirty = true;
			net.minecraft.class_2960 key = class_7923.field_41178.method_10221(
					class_7923.field_41178.method_10200(id));
			this.color = WeaponFeel.colors(
					key.method_12832(), MartialMoves.Style.BLADE)[0];
			return this;
		}

		public boolean alive() { return !removed; }
		/**
		 * Marking the object dirty makes the removal go out once. The tick then drops the object
		 * from its world map.
		 */
		public void remove() { if (!removed) { removed = true; dirty = true; } }

		/** Unit vector the object faces, from its yaw and pitch. */
		public class_243 forward() {
			float Y = yaw * 0.017453292f, P = pitch * 0.017453292f;
			return new class_243(-class_3532.method_15374(Y) * class_3532.method_15362(P),
					-class_3532.method_15374(P),
					class_3532.method_15362(Y) * class_3532.method_15362(P));
		}
	}

	private static final Map<class_3218, Map<Integer, Obj>> worlds = new HashMap<>();
	/**
	 * Ids are shared across worlds and never reused, and clear() does not reset this counter.
	 */
	private static int nextId = 1;

	public static Obj spawn(class_3218 world, byte model, class_243 pos) {
		Obj o = new Obj(nextId++, world);
		o.model = model;
		o.pos = pos;
		// LinkedHashMap keeps spawn order, so each packet lists objects in the order they were
		// spawned.
		worlds.computeIfAbsent(world, w -> new LinkedHashMap<>()).put(o.id, o);
		return o;
	}

	/** {@code holder}'s main-hand sword as a raw registry id, or -1 when there
	 * is none. Gauntlets and knuckles do not count as swords. */
	public static int heldSword(@Nullable class_1309 holder) {
		if (holder == null) return -1;
		class_1792 mainHand = holder.method_6047().method_7909();
		if (!(mainHand instanceof class_1829)) return -1;
		String key = class_7923.field_41178.method_10221(mainHand).method_12832();
		if (key.endsWith("_gauntlets") || key.endsWith("_knuckles")) return -1;
		// held() looks this raw id up again, and it is sent with HELD_SWORD objects.
		return class_7923.field_41178.method_10206(mainHand);
	}

	/** The caster's sword at {@code pos}; without a sword, a plain qi sword. */
	public static Obj spawnHeld(class_3218 world, @Nullable class_1309 caster, class_243 pos) {
		return spawn(world, QI_SWORD, pos).held(caster);
	}

	/** Remove the object automatically after {@code ticks}. */
	public static void expire(Obj o, int ticks) {
		Scheduler.later(ticks, o::remove);
	}

	/* ==================================================================
	 * flung objects: simple ballistic motion with drag, gravity and spin
	 * ================================================================== */

	private static final List<Flung> flung = new ArrayList<>();

	/** A flung object with its velocity, gravity, spin and remaining ticks. */
	private record Flung(Obj obj, class_243[] vel, double gravity, float spin, int[] left) {}

	/** Spawn an object at {@code from} that flies along {@code vel}, falling by
	 * {@code gravity} each tick, and is removed after {@code life} ticks. */
	public static Obj fling(class_3218 world, byte model, class_243 from, class_243 vel, double gravity, int life) {
		Obj o = spawn(world, model, from).facing(vel);
		// Single-element arrays let the velocity and remaining life change inside the record. Spin
		// is a Gaussian draw times 25, in degrees per tick.
		flung.add(new Flung(o, new class_243[] { vel }, gravity, (float) (world.field_9229.method_43059() * 25), new int[] { life }));
		return o;
	}

	private static void tickFlung() {
		var it = flung.iterator();
		while (it.hasNext()) {
			Flung f = it.next();
			// The counter is decremented before the test, so a life of N gives N-1 moves. A life
			// of 1 removes the object on its first tick without moving it.
			if (!f.obj.alive() || --f.left[0] <= 0) { f.obj.remove(); it.remove(); continue; }
			// Drag is applied first, then gravity. Ignoring gravity, a speed of 1.0 falls to about
			// 0.54 after ten ticks.
			f.vel[0] = f.vel[0].method_1021(0.94).method_1031(0, -f.gravity, 0);
			f.obj.at(f.obj.pos.method_1019(f.vel[0])).roll(f.obj.roll + f.spin);
			f.obj.pitch += f.spin * 0.5f;
		}
	}

	/** Number of objects currently registered across all worlds. */
	public static int live() {
		int n = 0;
		for (var m : worlds.values()) n += m.size();
		return n;
	}

	/* ==================================================================
	 * the tick: pack changed objects for nearby players
	 * ================================================================== */

	public static void tick(MinecraftServer server) {
		// Flung objects move first, so their new positions and removals go out in this same tick.
		tickFlung();
		for (var ve : worlds.entrySet()) {
			class_3218 world = ve.getKey();
			var objs = ve.getValue();
			if (objs.isEmpty()) continue;
			// advance quiet counters; send dirty objects, and unchanged ones every 20 ticks
			var changed = new ArrayList<Obj>();
			for (Obj o : objs.values()) {
				// quiet is incremented for every object each tick, including those about to be
				// sent.
				if (++o.quiet < 20 && !o.dirty) continue;
				changed.add(o);
			}
			if (!changed.isEmpty()) {
				for (var player : world.method_18456()) {
					class_2540 buf = null;
					int n = 0;
					// removals always go out; everything else only within send range
					var inRange = new ArrayList<Obj>();
					for (Obj o : changed)
						if (o.removed || o.pos.method_1025(player.method_19538()) < SEND_RANGE_SQ)
							inRange.add(o);
					if (inRange.isEmpty()) continue;
					buf = PacketByteBufs.create();
					buf.method_10804(inRange.size());
					for (Obj o : inRange) write(buf, o);
					ServerPlayNetworking.send(player, ArcanaPackets.FX_SYNC, buf);
				}
				// Objects outside every player's range are still marked sent. A player who later
				// comes within range receives them at the next 20-tick resend.
				for (Obj o : changed) { o.dirty = false; o.quiet = 0; }
			}
			// drop removed objects once their removal has been sent
			objs.values().removeIf(o -> o.removed);
		}
	}

	private static void write(class_2540 buf, Obj o) {
		// The layout must match the client reader. It is a varint id and a removed flag, then for
		// live objects: model, x/y/z doubles, yaw, pitch, roll, scale, int color, flags byte, and
		// an item varint only for HELD_SWORD.
		buf.method_10804(o.id);
		buf.writeBoolean(o.removed);
		if (o.removed) return;
		buf.writeByte(o.model);
		buf.writeDouble(o.pos.field_1352);
		buf.writeDouble(o.pos.field_1351);
		buf.writeDouble(o.pos.field_1350);
		buf.writeFloat(o.yaw);
		buf.writeFloat(o.pitch);
		buf.writeFloat(o.roll);
		buf.writeFloat(o.scale);
		buf.writeInt(o.color);
		buf.writeByte(o.flags);
		if (o.model == HELD_SWORD) buf.method_10804(o.item);
	}

	public static void clear() {
		flung.clear();
		// Drops every object without sending any removals to clients.
		worlds.clear();
	}
}
