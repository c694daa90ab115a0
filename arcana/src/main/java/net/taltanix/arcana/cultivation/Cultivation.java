package net.taltanix.arcana.cultivation;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.UUID;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.item.MagicPacks;
import net.taltanix.arcana.item.ManualItem;
import net.taltanix.arcana.mixin.SpellCooldownManagerAccessor;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.spell.WandArts;
import net.taltanix.arcana.spell.WeaponArts;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1329;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.internals.SpellParameters;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

/**
 * Cultivation: realms, mana, spell mastery and insight layered over Spell Engine / Spell Power.
 * Only the magical schools receive the realm's power bonuses.
 */
public final class Cultivation {
	/** Client-side mirror of the player's mana, updated by {@link net.taltanix.arcana.net.ArcanaPackets#MANA_SYNC}. */
	public static final class ClientView {
		/**
		 * These are placeholders shown until the first MANA_SYNC arrives.
		 */
		public static float mana = 100;
		public static float max = 100;
		public static float regen = 4;
		public static int realm = 0;
		public static float insight = 1;
		// Display-only cultivation progress (the server is authoritative).
		public static long xp = 0;
		public static long xpToNext = Realm.MORTAL.xpToNext;
		// Flash counter for a refused cast.
		public static int deniedFlash = 0;
	}

	public static final class_1320 MAX_MANA = new class_1329("attribute.name.taltanix_arcana.max_mana", 0, 0, 100000).method_26829(true);
	public static final class_1320 MANA_REGEN = new class_1329("attribute.name.taltanix_arcana.mana_regen", 0, 0, 10000).method_26829(true);

	public static final class_2960 MAX_MANA_ID = ArcanaMod.id("max_mana");
	public static final class_2960 MANA_REGEN_ID = ArcanaMod.id("mana_regen");

	private static final UUID HEALTH_UUID = UUID.fromString("7c1e0a52-9d3b-4e8a-a1f2-3b4c5d6e0001");
	/**
	 * Filled with a three-digit school index, so each school's foundation modifier keeps a stable
	 * id across calls and setModifier can find and replace it.
	 */
	private static final String FOUNDATION_UUID = "7c1e0a52-9d3b-4e8a-a1f2-3b4c5d6e2%03d";
	private static final String POWER_UUID = "7c1e0a52-9d3b-4e8a-a1f2-3b4c5d6e1%03d";

	private static final class_6862<class_8110> MAGIC_DAMAGE = class_6862.method_40092(class_7924.field_42534, new class_2960("spell_power", "all"));

	public static final int REGEN_DELAY = 12; // ticks after a cast before regen resumes
	/** Cultivation xp gained per unit of mana spent. */
	public static final float XP_PER_MANA = 0.6f;
	public static final int MIN_COST = 4;
	/** Upper bound for a spell's mana cost. */
	public static final int MAX_COST = 95;

	public static void registerAttributes() {
		// Ids already present are skipped, so a second call does not register the same attribute
		// again.
		if (!class_7923.field_41190.method_10250(MAX_MANA_ID)) {
			class_2378.method_10230(class_7923.field_41190, MAX_MANA_ID, MAX_MANA);
		}
		if (!class_7923.field_41190.method_10250(MANA_REGEN_ID)) {
			class_2378.method_10230(class_7923.field_41190, MANA_REGEN_ID, MANA_REGEN);
		}
	}

	public static void register() {
		SpellEvents.SPELL_CAST.register(args -> {
			if (!(args.caster() instanceof class_3222 player)) return;
			if (args.action() != SpellCast.Action.RELEASE) return;
			var spell = args.spell().comp_349();
			// Passives are free and channels drain in tick(); everything else spends on release.
			if (spell.type == Spell.Type.PASSIVE || SpellParameters.isChanneled(spell)) return;
			float cost = cost(args.spell());
			spend(player, cost);
			// Xp on release, proportional to what was cast.
			addXp(player, cost * XP_PER_MANA);
		});
		// This listener fires for every cast action, not just release; practise's 20-tick window
		// keeps one cast from counting more than once.
		SpellEvents.SPELL_CAST.register(args -> {
			if (!(args.caster() instanceof class_3222 player)) return;
			if (args.spell().comp_349().type == Spell.Type.PASSIVE) return;
			var id = args.spell().method_40230();
			if (id.isEmpty()) return;
			practise(player, id.get().method_29177().toString());
		});

		ServerPlayerEvents.COPY_FROM.register((oldP, newP, alive) -> {
			data(newP).copyFrom(data(oldP));
		});

		ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
			// Xp is awarded only for magic-tagged damage and never for killing oneself.
			if (source.method_5529() instanceof class_3222 player && source.method_48789(MAGIC_DAMAGE) && entity != player) {
				addXp(player, 6 + entity.method_6063() * 0.8f);
			}
		});

		CommandRegistrationCallback.EVENT.register((dispatcher, access, env) -> dispatcher.register(
				class_2170.method_9247("cultivation")
						.executes(ctx -> info(ctx.getSource(), ctx.getSource().method_9207()))
						.then(class_2170.method_9247("set").requires(source -> source.method_9259(2))
								.then(class_2170.method_9244("target", class_2186.method_9305())
										.then(class_2170.method_9244("realm", StringArgumentType.word()).suggests((ctx, builder) -> {
											for (var realm : Realm.values()) builder.suggest(realm.key);
											return builder.buildFuture();
										})
												.executes(ctx -> {
													var p = class_2186.method_9315(ctx, "target");
													var key = StringArgumentType.getString(ctx, "realm");
													for (var realm : Realm.values()) {
														if (realm.key.equals(key)) {
															var d = data(p);
															d.realm = realm;
															d.xp = 0;
															d.mana = maxMana(p);
															// Marked dirty so the next tick syncs the change;
															// tick also re-applies modifiers because the realm
															// ordinal now differs from appliedRealm.
															d.dirty = true;
															ctx.getSource().method_9226(() -> class_2561.method_43469("command.taltanix_arcana.set", p.method_5476(), class_2561.method_43471(realm.translationKey())), true);
															return 1;
														}
													}
													// An unknown realm key changes nothing and reports
													// failure.
													return 0;
												}))))
						.then(class_2170.method_9247("addxp").requires(source -> source.method_9259(2))
								.then(class_2170.method_9244("target", class_2186.method_9305())
										.then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
												.executes(ctx -> {
													addXp(class_2186.method_9315(ctx, "target"), IntegerArgumentType.getInteger(ctx, "amount"));
													return 1;
												}))))
						.then(class_2170.method_9247("refill").requires(source -> source.method_9259(2))
								.executes(ctx -> {
									var p = ctx.getSource().method_9207();
									data(p).mana = maxMana(p);
									data(p).dirty = true;
									return 1;
								}))
		));
	}

	private static int info(class_2168 source, class_3222 p) {
		var d = data(p);
		source.method_9226(() -> class_2561.method_43469("command.taltanix_arcana.info",
				class_2561.method_43471(d.realm.translationKey()).method_27692(class_124.field_1065),
				d.realm.isMax() ? "-" : d.xp + "/" + d.realm.xpToNext,
				Math.round(d.mana) + "/" + Math.round(maxMana(p)),
				Math.round(d.realm.cooldownFactor * insightFactor(d) * 100) + "%",
				"+" + Math.round(d.realm.powerBonus * 100) + "%"), false);
		// The insight breakdown: mastered spells, comprehension, weapon hits, martial insight.
		source.method_9226(() -> class_2561.method_43469("command.taltanix_arcana.insight",
				masteredCount(d), Math.round((1 - comprehensionFactor(d)) * 100) + "%",
				d.weaponHits, Math.round((1 - martialFactor(d)) * 100) + "%"
		).method_27692(class_124.field_1080), false);
		return 1;
	}

	/** A player's progress is reset once, until their reset epoch reaches this value. */
	public static final int RESET_EPOCH = 1;

	/** Resets realm, xp, insight and mana once per player; returns false if already done. */
	public static boolean progressReset(class_3222 player) {
		var d = data(player);
		// The epoch makes this run once per player: after it, resetEpoch equals RESET_EPOCH and
		// later calls return false.
		if (d.resetEpoch >= RESET_EPOCH) return false;
		// Checked before clearing, so players with no progress are reset silently.
		boolean had = d.realm != Realm.MORTAL || d.xp > 0 || !d.insight.isEmpty();
		d.resetEpoch = RESET_EPOCH;
		d.realm = Realm.MORTAL;
		d.xp = 0;
		d.insight.clear();
		// A negative mana value is a sentinel read by currentMana, spend and tick as "full", so
		// the pool refills to the new realm's maximum wherever it is next touched.
		d.mana = -1; // refilled to the new maximum on next use
		// No realm has ordinal -1, so this forces the next tick to re-apply modifiers even though
		// applyRealm also runs just below.
		d.appliedRealm = -1;
		d.dirty = true;
		applyRealm(player, d);
		if (had) {
			player.method_43496(class_2561.method_43471("message.taltanix_arcana.progress_reset").method_27692(class_124.field_1076));
		}
		return true;
	}

	public static ArcanaData data(class_1657 player) {
		return ((ArcanaData.Holder) player).taltanixArcana$data();
	}

	public static float maxMana(class_1657 player) {
		return data(player).realm.mana + (float) attr(player, MAX_MANA);
	}

	public static float regenPerTick(class_1657 player) {
		return (data(player).realm.regenPerSecond + (float) attr(player, MANA_REGEN)
				+ MagicPacks.manaBonus(player)) / 20f;
	}

	private static double attr(class_1657 player, class_1320 attribute) {
		var inst = player.method_5996(attribute);
		return inst == null ? 0 : inst.method_6194();
	}

	/** Mana cost from the spell's cooldown and channel duration; passives are free. */
	public static float cost(class_6880<Spell> entry) {
		var spell = entry.comp_349();
		if (spell.type == Spell.Type.PASSIVE) return 0;
		float cd = spell.cost != null && spell.cost.cooldown != null ? spell.cost.cooldown.duration : 0;
		// For example, a 10-second cooldown gives 6 + 22 = 28; a channel with a 3-second cast adds
		// 12 more for 40. The result always lands between 4 and 95.
		float cost = 6 + cd * 2.2f;
		if (spell.active != null && spell.active.cast != null && SpellParameters.isChanneled(spell)) {
			cost += spell.active.cast.duration * 4f;
		}
		// Clamp every cost into a fixed range.
		return Math.max(MIN_COST, Math.min(MAX_COST, Math.round(cost)));
	}

	/**
	 * Per-spell passive: up to 45% faster recast (0.9% per practice), keyed by the spell id so
	 * every spell has its own dial.
	 */
	public static float masteryFactor(ArcanaData d, String spellId) {
		// The cap is reached at 50 practices, since 50 × 0.009 = 0.45.
		return 1 - Math.min(0.45f, d.mastery.getOrDefault(spellId, 0) * 0.009f);
	}

	public static final int MASTERED_AT = 15;

	/** How many spells have been mastered (15+ practices each). */
	public static int masteredCount(ArcanaData d) {
		int n = 0;
		for (int m : d.mastery.values()) if (m >= MASTERED_AT) n++;
		return n;
	}

	/**
	 * Comprehension: up to 30% faster recasts, 2% per mastered spell.
	 */
	public static float comprehensionFactor(ArcanaData d) {
		// The cap is reached at 15 mastered spells, since 15 × 0.02 = 0.30.
		return 1 - Math.min(0.30f, masteredCount(d) * 0.02f);
	}

	/**
	 * Martial insight: up to 20% faster recasts, earned by landing weapon hits.
	 */
	public static float martialFactor(ArcanaData d) {
		// The cap is reached at 1000 hits, since 1000 / 5000 = 0.20.
		return 1 - Math.min(0.20f, d.weaponHits / 5000f);
	}

	/** Total insight recast-reduction (comprehension x martial insight). */
	public static float insightFactor(ArcanaData d) {
		return comprehensionFactor(d) * martialFactor(d);
	}

	public static float cooldownFactor(class_1309 caster) {
		return cooldownFactor(caster, null);
	}

	/**
	 * Recasts faster from realm, insight, wand familiarity (when holding a wand), and —
	 * when the spell is known — per-spell mastery.  Client-side uses the synced values.
	 */
	public static float cooldownFactor(class_1309 caster, class_6880<Spell> spell) {
		if (caster instanceof class_1657 player) {
			if (player.method_37908().field_9236) {
				// On the client, only the synced realm and insight factor are known; wand and
				// mastery bonuses are left out here.
				return Realm.of(ClientView.realm).cooldownFactor * Math.max(BONUS_COOLDOWN_FLOOR, ClientView.insight);
			}
			var d = data(player);
			float bonus = insightFactor(d);
			if (WandArts.holdingWand(player)) bonus *= WandArts.COOLDOWN_FACTOR; // wand familiarity: a touch faster
			if (spell != null) {
				var key = spell.method_40230();
				if (key.isPresent()) bonus *= masteryFactor(d, key.get().method_29177().toString());
			}
			// The product of all bonuses is floored at 0.25, so stacked bonuses never cut a
			// cooldown below a quarter of the realm's own factor.
			return d.realm.cooldownFactor * Math.max(BONUS_COOLDOWN_FLOOR, bonus);
		}
		return 1;
	}

	/**
	 * Practice: each cast raises that spell's mastery.  A cast only counts when at least 20 ticks
	 * have passed since the previous cast of the same spell, so spamming one spell yields nothing.
	 */
	public static void practise(class_3222 player, String spellId) {
		var d = data(player);
		long nowp = Scheduler.now();
		Long lastP = d.lastPractice.get(spellId);
		// A spammed cast still moves the timestamp forward, so every cast inside the 20-tick
		// window restarts the window and counts nothing.
		if (lastP != null && nowp - lastP < 20) {
			d.lastPractice.put(spellId, nowp);
			return;
		}
		d.lastPractice.put(spellId, nowp);
		int before = d.mastery.getOrDefault(spellId, 0);
		d.mastery.put(spellId, before + 1);
		int after = before + 1;
		if (after == MASTERED_AT) {
			player.method_7353(class_2561.method_43469("message.taltanix_arcana.mastered",
					class_2561.method_43471("spell." + spellId.replace(':', '.') + ".name").method_27692(class_124.field_1075)), false);
			player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14709, class_3419.field_15248, 0.6f, 1.6f);
		}
		d.dirty = true;
	}

	public static final float WEAPON_CUT_TICKS = 10; // base cut, scaled by hit strength
	public static final float WEAPON_CUT_SHARE = 0.08f; // ...plus this share of what's left
	/** Lowest bonus multiplier applied to cooldowns. */
	public static final float BONUS_COOLDOWN_FLOOR = 0.25F;

	/** Counts a weapon hit and cuts the remaining time of every spell on cooldown. */
	public static void weaponHit(class_3222 player, float strength) {
		var d = data(player);
		d.weaponHits += 1;
		// Hits change nothing else the client shows, so the counter is synced only every 25th hit
		// rather than on every swing.
		if (d.weaponHits % 25 == 0) d.dirty = true; // sync the counter periodically
		var manager = ((SpellCaster.Player) player).getCooldownManager();
		var acc = (SpellCooldownManagerAccessor) manager;
		var ids = manager.spellsOnCooldown();
		if (ids.isEmpty()) return;
		int now = acc.taltanixArcana$tick();
		boolean changed = false;
		for (class_2960 id : ids) {
			var entry = acc.taltanixArcana$entries().get(id);
			if (entry == null) continue;
			int left = entry.endTick() - now;
			if (left <= 0) continue;
			// For example, 100 ticks left at strength 1 gives a cut of round(10 + 8) = 18, leaving
			// 82. Strength scales both parts, and the result never goes below zero.
			int cut = Math.round((WEAPON_CUT_TICKS + left * WEAPON_CUT_SHARE) * strength);
			acc.taltanixArcana$setDurationLeft(id, Math.max(0, left - cut));
			changed = true;
		}
		// Sent once after the loop rather than once per spell.
		if (changed) manager.pushSync();
	}

	public static float currentMana(class_1657 player) {
		if (player.method_37908().field_9236) return ClientView.mana;
		var d = data(player);
		return d.mana < 0 ? maxMana(player) : d.mana;
	}

	public static boolean canAfford(class_1657 player, class_6880<Spell> spell) {
		if (player.method_7337() || player.method_7325()) return true;
		float m = currentMana(player);
		// A running channel only needs some mana left; every other cast may fall back to blood.
		var process = ((SpellCaster.Player) player).getSpellCastProcess();
		// Re-checks during a running channel ask only for a little mana, since tick() drains it
		// gradually.
		if (process != null && process.spell().equals(spell) && SpellParameters.isChanneled(spell.comp_349())) {
			return m > 0.5f;
		}
		float cost = cost(spell);
		// The 0.01 slack absorbs float drift, so mana that equals the cost after regen still
		// counts as enough.
		return m + 0.01f >= cost || WeaponArts.canPayWithBlood(player, cost - m);
	}

	public static void spend(class_3222 player, float cost) {
		if (player.method_7337() || cost <= 0) return;
		var d = data(player);
		if (d.mana < 0) d.mana = maxMana(player);
		float m = d.mana;
		// Soft-cast: whatever the mana couldn't cover is paid with blood.
		if (cost > m + 0.01f) {
			// Whatever blood paid is taken off the cost first; mana covers the rest and is floored
			// at zero.
			cost -= WeaponArts.payWithBlood(player, cost - m);
		}
		d.mana = Math.max(0, d.mana - cost);
		d.lastSpend = Scheduler.now();
	}

	public static void addXp(class_3222 player, float amount) {
		var d = data(player);
		if (d.realm.isMax() || amount <= 0) return;
		// Fractions are carried over, so small amounts add up across calls.
		float total = amount + d.xpCarry;
		long whole = (long) total;
		d.xpCarry = total - whole;
		d.xp += whole;
		// A loop rather than an if, because one large grant can cross several realms; each step
		// carries the leftover xp and runs its own breakthrough.
		while (!d.realm.isMax() && d.xp >= d.realm.xpToNext) {
			d.xp -= d.realm.xpToNext;
			d.realm = d.realm.next();
			breakthrough(player, d.realm);
		}
		// At the top realm there is nothing further to fill, so leftover xp is dropped.
		if (d.realm.isMax()) {
			d.xp = 0;
		}
		d.dirty = true;
	}

	private static void breakthrough(class_3222 player, Realm realm) {
		var world = player.method_51469();
		applyRealm(player, data(player));
		data(player).mana = maxMana(player);

		// Thunder Tribulation — rolling strikes around you, visual only.
		for (int i = 0; i < 3; i++) {
			int index = i;
			// Strikes are spaced 6 ticks apart and placed about 2.1 radians apart on a circle of
			// radius 2.5.
			Scheduler.later(i * 6, () -> {
				var bolt = class_1299.field_6112.method_5883(world);
				if (bolt == null) return;
				double a = index * 2.1;
				bolt.method_24203(player.method_23317() + Math.cos(a) * 2.5, player.method_23318(), player.method_23321() + Math.sin(a) * 2.5);
				bolt.method_29498(true); // cosmetic only
				world.method_8649(bolt);
			});
		}
		world.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1, player.method_23321(), 120, 0.4, 3.0, 0.4, 0.08);
		world.method_14199(class_2398.field_11220, player.method_23317(), player.method_23318() + 1, player.method_23321(), 80, 0.6, 1.0, 0.6, 0.6);
		world.method_8396(null, player.method_24515(), class_3417.field_15195, class_3419.field_15248, 1.0f, 1.0f);
		world.method_8396(null, player.method_24515(), class_3417.field_14703, class_3419.field_15248, 1.2f, 0.7f);

		player.field_13987.method_14364(new class_5904(
				class_2561.method_43471("title.taltanix_arcana.breakthrough").method_27692(class_124.field_1065)));
		player.field_13987.method_14364(new class_5903(
				class_2561.method_43471(realm.translationKey()).method_27692(class_124.field_1075)));
		player.method_7353(class_2561.method_43469("message.taltanix_arcana.breakthrough",
				class_2561.method_43471(realm.translationKey()).method_27692(class_124.field_1075)), false);
	}

	/** Applies the realm's power/health bonuses to the live attribute modifiers. */
	private static void applyRealm(class_3222 player, ArcanaData d) {
		var realm = d.realm;
		int i = 0;
		for (var school : SpellSchools.all()) {
			// Only magical schools ride the realm.
			if (school.archetype != SpellSchool.Archetype.MAGIC || school.ownedAttribute() == null) continue;
			// The power modifier takes the index before the increment and the foundation takes it
			// after, so each magic school gets its own pair of ids. The first school gets
			// ...6e1000 for power and ...6e2001 for foundation, the second ...6e1001 and
			// ...6e2002.
			var uuid = UUID.fromString(String.format(POWER_UUID, i++));
			setModifier(player.method_5996(school.ownedAttribute()), uuid, "Cultivation power", realm.powerBonus, class_1322.class_1323.field_6331);
			// Dao foundation: flat spell power of 2 plus the realm index.
			setModifier(player.method_5996(school.ownedAttribute()), UUID.fromString(String.format(FOUNDATION_UUID, i)), "Dao foundation", 2 + realm.ordinal(), class_1322.class_1323.field_6328);
		}
		DaoPassives.apply(player, d);
		setModifier(player.method_5996(class_5134.field_23716), HEALTH_UUID, "Cultivation body", realm.healthBonus, class_1322.class_1323.field_6328);
		ManualItem.apply(player, d);
		// A smaller health bonus can leave current health above the new limit, so it is clamped
		// here.
		if (player.method_6032() > player.method_6063()) {
			player.method_6033(player.method_6063());
		}
		d.appliedRealm = realm.ordinal();
	}

	public static void setModifier(class_1324 inst, UUID uuid, String name, double value, class_1322.class_1323 op) {
		if (inst == null) return;
		var existing = inst.method_6199(uuid);
		// An unchanged value returns early, so the per-tick path does not churn modifiers.
		if (existing != null && existing.method_6186() == value) return;
		if (existing != null) inst.method_6200(uuid);
		// A value of zero leaves the modifier removed.
		if (value != 0) inst.method_26837(new class_1322(uuid, name, value, op));
	}

	public static void tick(MinecraftServer server) {
		long now = Scheduler.now();
		for (var player : server.method_3760().method_14571()) {
			var d = data(player);
			if (d.appliedRealm != d.realm.ordinal()) {
				applyRealm(player, d);
			}
			float max = maxMana(player);
			if (d.mana < 0) d.mana = max;

			// Channel spend: drip the cast's cost across its cast time from the mana pool and earn
			// xp on what was drained.  Regen pauses while channelling.
			var process = ((SpellCaster.Player) player).getSpellCastProcess();
			if (process != null && SpellParameters.isChanneled(process.spell().comp_349()) && !player.method_7337()) {
				var spell = process.spell().comp_349();
				// The 0.5-second floor keeps the divisor above zero. For example, a cost of 40
				// over 2 seconds drains 1 mana per tick.
				float castSeconds = Math.max(0.5f, spell.active.cast.duration);
				float perTick = cost(process.spell()) / (castSeconds * 20f);
				if (d.mana > 0) {
					// Xp counts only the mana actually drained, so an empty pool earns nothing
					// while the channel keeps running.
					addXp(player, Math.min(d.mana, perTick) * XP_PER_MANA);
				}
				d.mana = Math.max(0, d.mana - perTick);
				d.lastSpend = now;
			} else if (now - d.lastSpend > REGEN_DELAY && d.mana < max) {
				d.mana = Math.min(max, d.mana + regenPerTick(player));
			}
			if (d.mana > max) d.mana = max;

			// Sync when dirty, on first reaching full, on a change of at least 0.5 no more than
			// every 2 ticks, and in any case after 40 ticks.
			boolean shouldSync = d.dirty
					|| (d.mana >= max && d.lastSentMana < max) // always tell the client it's full
					|| (Math.abs(d.mana - d.lastSentMana) >= 0.5f && now - d.lastSync >= 2)
					|| now - d.lastSync > 40;
			if (shouldSync) {
				sync(player, d, max);
			}
		}
	}

	public static void sync(class_3222 player, ArcanaData d, float max) {
		var buf = PacketByteBufs.create();
		// The field order is the wire format and must match the reader of MANA_SYNC.
		buf.writeFloat(d.mana);
		buf.writeFloat(max);
		buf.writeFloat(regenPerTick(player) * 20);
		buf.method_10804(d.realm.ordinal());
		buf.method_10791(d.xp);
		buf.method_10791(d.realm.xpToNext);
		buf.writeFloat(insightFactor(d));
		ServerPlayNetworking.send(player, ArcanaPackets.MANA_SYNC, buf);
		d.lastSentMana = d.mana;
		d.lastSync = Scheduler.now();
		d.dirty = false;
	}
}
