/*
 * Runs a server-side mana and cultivation system on top of the spell engine. Spell casts spend
 * mana and grant XP, and XP moves the player up through Realm values, each of which applies its
 * own attribute modifiers. Per-player state lives in ArcanaData, reached through data(), and is
 * shared by the cast listeners, the commands, weaponHit and the per-tick loop. tick() must run
 * once each server tick: it re-applies modifiers after a realm change, drains channels or
 * regenerates mana, and sends MANA_SYNC packets whose numbers the client keeps in ClientView.
 * Cooldown reduction is the product of the realm, comprehension, martial and mastery factors.
 */
package net.taltanix.arcana.cultivation;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.UUID;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.item.ManualItem;
import net.taltanix.arcana.mixin.SpellCooldownManagerAccessor;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.spell.Scheduler;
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
 * The cultivation core: realms, the reserve, the costs, and the breakthrough.
 *
 * <p>The server is the authority; the client only ever holds display numbers
 * ({@link ClientView}).
 */
public final class Cultivation {

    /**
     * Client-side display copies of the synced numbers; on the client, cooldownFactor reads realm
     * and insight from here instead of from ArcanaData, so these defaults apply until the first
     * sync arrives.
     */
    public static final class ClientView {
        public static float mana = 100;
        public static float max = 100;
        public static float regen = 4;
        public static int realm = 0;
        // Share of the cooldown that insight keeps (1 = no insight yet).
        public static float insight = 1;
        /**
         * XP within the current realm and the amount needed to leave it, mirrored from the sync
         * packet for the progress display.
         */
        public static long xp = 0;
        public static long xpToNext = Realm.MORTAL.xpToNext;
        // Drives the not-enough-mana flash.
        public static int deniedFlash = 0;
    }

    // Flat bonuses to the reserve and its regeneration, on top of the realm's base.
    public static final class_1320 MAX_MANA =
            new class_1329("attribute.name.taltanix_arcana.max_mana", 0, 0, 100_000).method_26829(true);
    /**
     * Both attributes default to 0 with a floor of 0, so a player without bonuses gets exactly the
     * realm's base values from maxMana and regenPerTick.
     */
    public static final class_1320 MANA_REGEN =
            new class_1329("attribute.name.taltanix_arcana.mana_regen", 0, 0, 10_000).method_26829(true);

    public static final class_2960 MAX_MANA_ID = ArcanaMod.id("max_mana");
    public static final class_2960 MANA_REGEN_ID = ArcanaMod.id("mana_regen");

    // Stable modifier IDs: re-applying replaces instead of stacking.
    private static final UUID HEALTH_UUID = UUID.fromString("7c1e0a52-9d3b-4e8a-a1f2-3b4c5d6e0001");

    /**
     * Format templates: the school index is zero-padded to three digits to finish the last UUID
     * group, so index 0 gives a group ending in 1000 and index 1 one ending in 1001, and each
     * school keeps the same IDs across re-applications.
     */
    private static final String POWER_UUID = "7c1e0a52-9d3b-4e8a-a1f2-3b4c5d6e1%03d";
    private static final String FOUNDATION_UUID = "7c1e0a52-9d3b-4e8a-a1f2-3b4c5d6e2%03d";

    /**
     * Damage-type tag spell_power:all; only kills whose damage source is in this tag grant kill
     * XP.
     */
    private static final class_6862<class_8110> MAGIC_DAMAGE = class_6862.method_40092(class_7924.field_42534,
            new class_2960("spell_power", "all"));

    /**
     * Checks each ID before registering, so a second call does not try to register the same ID
     * again.
     */
    public static void registerAttributes() {
        if (!class_7923.field_41190.method_10250(MAX_MANA_ID)) {
            class_2378.method_10230(class_7923.field_41190, MAX_MANA_ID, MAX_MANA);
        }
        if (!class_7923.field_41190.method_10250(MANA_REGEN_ID)) {
            class_2378.method_10230(class_7923.field_41190, MANA_REGEN_ID, MANA_REGEN);
        }
    }

    public static void register() {
        // The spend.
        SpellEvents.SPELL_CAST.register(args -> {
            // Only server players have ArcanaData to spend from; other casters pass through free.
            if (!(args.caster() instanceof class_3222 player)) {
                return;
            }
            // Only the RELEASE action charges, so each instant cast pays once and not on every
            // action event the engine fires.
            if (args.action() != SpellCast.Action.RELEASE) {
                return;
            }
            var spell = args.spell().comp_349();
            // Channelled spells pay through tick() instead.
            if (spell.type == Spell.Type.PASSIVE || SpellParameters.isChanneled(spell)) {
                return;
            }
            // The XP equals the mana charged even when blood covered part of it, because addXp
            // gets the full cost and not the amount actually drained.
            var cost = cost(args.spell());
            spend(player, cost);
            // Casting feeds the green.
            addXp(player, cost);
        });

        // Every non-passive cast practises its spell.
        SpellEvents.SPELL_CAST.register(args -> {
            // This listener has no action filter, so it fires on every action of a non-passive
            // cast; practise() throttles repeated calls for the same spell within 20 ticks.
            if (!(args.caster() instanceof class_3222 player)) {
                return;
            }
            if (args.spell().comp_349().type == Spell.Type.PASSIVE) {
                return;
            }
            // Spells without a registry key cannot be tracked, since mastery is keyed by the key's
            // identifier string.
            var id = args.spell().method_40230();
            if (id.isEmpty()) {
                return;
            }
            practise(player, id.get().method_29177().toString());
        });

        // The reserve outlives death.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> data(newPlayer).copyFrom(data(oldPlayer)));

        // Striking down foes with magic feeds the green.
        ServerLivingEntityEvents.AFTER_DEATH.register((victim, source) -> {
            if (!(source.method_5529() instanceof class_3222 player)) {
                return;
            }
            // Self-kills are excluded so a player cannot farm XP on their own death.
            if (!source.method_48789(MAGIC_DAMAGE) || victim == player) {
                return;
            }
            // Worked example: a victim whose method_6063 value is 20 gives 10 + 30 = 40 XP,
            // rounded in addXp.
            addXp(player, 10 + victim.method_6063() * 1.5F);
        });

        // All subcommands except the bare info command need permission level 2; info, with no
        // argument, reports on the player running it.
        CommandRegistrationCallback.EVENT.register((dispatcher, access, env) -> dispatcher.register(class_2170.method_9247("cultivation")
                        .executes(ctx -> info(ctx.getSource(), ctx.getSource().method_9207()))
                        .then(class_2170.method_9247("set").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("target", class_2186.method_9305())
                                        .then(class_2170.method_9244("realm", StringArgumentType.word())
                                                .suggests((c, b) -> {
                                                    for (var r : Realm.values()) {
                                                        b.suggest(r.key);
                                                    }
                                                    return b.buildFuture();
                                                })
                                                .executes(ctx -> {
                                                    var p = class_2186.method_9315(ctx, "target");
                                                    var key = StringArgumentType.getString(ctx, "realm");
                                                    // A realm key that matches nothing returns 0, which
                                                    // marks the command as failed, and leaves the data
                                                    // unchanged.
                                                    for (var r : Realm.values()) {
                                                        if (r.key.equals(key)) {
                                                            var d = data(p);
                                                            d.realm = r;
                                                            // Setting a realm drops progress and fills mana;
                                                            // marking dirty makes the next tick sync, and that
                                                            // tick also re-applies modifiers because
                                                            // appliedRealm no longer matches.
                                                            d.xp = 0;
                                                            d.mana = maxMana(p);
                                                            d.dirty = true;
                                                            ctx.getSource().method_9226(() -> class_2561.method_43469("command.taltanix_arcana.set",
                                                                    p.method_5476(), class_2561.method_43471(r.translationKey())), true);
                                                            return 1;
                                                        }
                                                    }
                                                    return 0;
                                                }))))
                        .then(class_2170.method_9247("addxp").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("target", class_2186.method_9305())
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1)).executes(ctx -> {
                                            addXp(class_2186.method_9315(ctx, "target"), IntegerArgumentType.getInteger(ctx, "amount"));
                                            return 1;
                                        }))))
                        .then(class_2170.method_9247("refill").requires(s -> s.method_9259(2))
                                .executes(ctx -> {
                                    // refill acts on the command's own player, not on a target.
                                    var p = ctx.getSource().method_9207();
                                    data(p).mana = maxMana(p);
                                    data(p).dirty = true;
                                    return 1;
                                }))));
    }

    /**
     * The cooldown percentage shown leaves out per-spell mastery, which only
     * cooldownFactor(caster, spell) applies; at the top realm the XP field shows a dash.
     */
    private static int info(class_2168 source, class_3222 p) {
        var d = data(p);
        source.method_9226(() -> class_2561.method_43469("command.taltanix_arcana.info",
                        class_2561.method_43471(d.realm.translationKey()).method_27692(class_124.field_1065),
                        d.realm.isMax() ? "-" : (d.xp + "/" + d.realm.xpToNext),
                        Math.round(d.mana) + "/" + Math.round(maxMana(p)),
                        Math.round(d.realm.cooldownFactor * insightFactor(d) * 100) + "%",
                        "+" + Math.round(d.realm.powerBonus * 100) + "%"),
                false);
        source.method_9226(() -> class_2561.method_43469("command.taltanix_arcana.insight",
                        masteredCount(d), Math.round((1 - comprehensionFactor(d)) * 100) + "%", d.weaponHits,
                        Math.round((1 - martialFactor(d)) * 100) + "%")
                .method_27692(class_124.field_1080), false);
        return 1;
    }

    public static ArcanaData data(class_1657 player) {
        // Every player object must implement ArcanaData.Holder; otherwise this cast throws
        // ClassCastException.
        return ((ArcanaData.Holder) player).taltanixArcana$data();
    }

    public static float maxMana(class_1657 player) {
        // Realm base plus the flat MAX_MANA attribute, for example a base of 100 plus an attribute
        // of 50 gives 150.
        return data(player).realm.mana + (float) attr(player, MAX_MANA);
    }

    public static float regenPerTick(class_1657 player) {
        // The realm regen is per second; dividing by 20 gives a per-tick amount, for example 4 per
        // second becomes 0.2 per tick.
        return (data(player).realm.regenPerSecond + (float) attr(player, MANA_REGEN)) / 20F;
    }

    private static double attr(class_1657 player, class_1320 attribute) {
        class_1324 inst = player.method_5996(attribute);
        // A player without an instance of the attribute counts as having 0 of it.
        return inst == null ? 0 : inst.method_6194();
    }

    /** Highest mana cost a spell can have. */
    public static final int MAX_COST = 95;

    /** Mana cost of a spell, derived from its cooldown (and cast time for
     *  channels), kept between 4 and 95. The bigger the art, the more it drinks. */
    public static float cost(class_6880<Spell> entry) {
        // Passive spells never spend mana, so they cost 0 here.
        var spell = entry.comp_349();
        if (spell.type == Spell.Type.PASSIVE) {
            return 0;
        }
        // Worked example: a 10-second cooldown gives 6 + 22 = 28; a spell with no cooldown gives 6
        // and is then raised to the floor of 4 only if lower.
        float base = 6 + (spell.cost != null && spell.cost.cooldown != null ? spell.cost.cooldown.duration : 0) * 2.2F;
        if (spell.active != null && spell.active.cast != null && SpellParameters.isChanneled(spell)) {
            // Channels add their hold time; tick() drains this over the cast.
            base += spell.active.cast.duration * 4;
        }
        // Rounded and clamped, so a 50-second cooldown (116) is capped at 95.
        return Math.max(4, Math.min(95, Math.round(base)));
    }

    /** The mastery discount: a well-practised spell's cooldown is up to 45% shorter. */
    public static float masteryFactor(ArcanaData d, String spellId) {
        // Each practised cast removes 0.9% of the cooldown: 20 casts give 0.82, and 50 or more
        // reach the 0.55 floor.
        int hits = d.mastery.getOrDefault(spellId, 0);
        return 1 - Math.min(0.45F, hits * 0.009F);
    }

    /** Practice count at which a spell counts as mastered. */
    public static final int MASTERED_AT = 15;

    /** Every mastered art shortens every cooldown a little, up to 30%. */
    public static float comprehensionFactor(ArcanaData d) {
        int owned = masteredCount(d);
        // Each mastered spell removes 2%: five give 0.90, and fifteen or more hit the 0.70 floor.
        return 1 - Math.min(0.30F, owned * 0.02F);
    }

    public static int masteredCount(ArcanaData d) {
        int owned = 0;
        // Counts spells whose practice count has reached MASTERED_AT; counts above it still count
        // once.
        for (int v : d.mastery.values()) {
            if (v >= MASTERED_AT) {
                owned++;
            }
        }
        return owned;
    }

    /** Landed weapon hits shorten cooldowns too, capped at 20%. */
    public static float martialFactor(ArcanaData d) {
        // 500 hits give 0.90, and 1000 or more hit the 0.80 floor; the float division keeps
        // partial progress.
        return 1 - Math.min(0.20F, d.weaponHits / 5000F);
    }

    /** The Dao-owned half of the discount — mastered arts and landed hits. */
    public static float insightFactor(ArcanaData d) {
        // The two discounts multiply: 0.90 × 0.90 = 0.81, not 0.80.
        return comprehensionFactor(d) * martialFactor(d);
    }

    public static final int MIN_COOLDOWN = 4;

    public static float cooldownFactor(class_1309 caster) {
        return cooldownFactor(caster, null);
    }

    /** Share of a cooldown the caster keeps: realm and insight, and for a
     *  given spell its mastery as well. */
    public static float cooldownFactor(class_1309 caster, class_6880<Spell> spell) {
        // Non-player casters keep full cooldowns.
        if (!(caster instanceof class_1657 player)) {
            return 1;
        }
        if (player.method_37908().field_9236) {
            // The client has no ArcanaData, so it uses the last synced realm and insight, without
            // the per-spell mastery term.
            return Realm.of(ClientView.realm).cooldownFactor * ClientView.insight;
        }
        var d = data(player);
        // Worked example on the server: realm 0.8 × insight 0.81 × mastery 0.82 ≈ 0.53 of the
        // cooldown kept.
        float f = d.realm.cooldownFactor * insightFactor(d);
        if (spell != null) {
            var id = spell.method_40230();
            if (id.isPresent()) {
                f *= masteryFactor(d, id.get().method_29177().toString());
            }
        }
        return f;
    }

    /** Counts a cast towards the spell's mastery. */
    public static void practise(class_3222 player, String spellId) {
        var d = data(player);
        long now = Scheduler.now();
        var last = d.lastPractice.get(spellId);
        // Casts less than a second apart don't count, and restart the wait.
        if (last != null && now - last < 20) {
            d.lastPractice.put(spellId, now);
            return;
        }
        d.lastPractice.put(spellId, now);
        int before = d.mastery.getOrDefault(spellId, 0);
        d.mastery.put(spellId, before + 1);
        // The message and sound fire only on the exact cast that reaches MASTERED_AT, not on later
        // casts.
        if (before + 1 == MASTERED_AT) {
            player.method_7353(class_2561.method_43469("message.taltanix_arcana.mastered",
                    class_2561.method_43471("spell." + spellId.replace(':', '.') + ".name").method_27692(class_124.field_1075)), false);
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14709,
                    class_3419.field_15248, 0.6F, 1.6F);
        }
        // Only practice that counts marks dirty, so the next tick sends a sync.
        d.dirty = true;
    }

    /** Flat ticks a weapon hit cuts from each running cooldown, before strength. */
    public static final float WEAPON_CUT_TICKS = 10.0F;
    /** Share of each remaining cooldown a weapon hit cuts, before strength. */
    public static final float WEAPON_CUT_SHARE = 0.08F;

    /** A blow landed: cut what is left of every running cooldown. Strength
     *  scales the cut. */
    public static void weaponHit(class_3222 player, float strength) {
        var d = data(player);
        // The hit counter rises on every call, but only every 25th hit marks dirty, which limits
        // how often hits alone force a sync.
        d.weaponHits++;
        if (d.weaponHits % 25 == 0) {
            d.dirty = true;
        }
        var manager = ((SpellCaster.Player) player).getCooldownManager();
        var acc = (SpellCooldownManagerAccessor) manager;
        var running = manager.spellsOnCooldown();
        // Without running cooldowns only the counter changes.
        if (running.isEmpty()) {
            return;
        }
        int now = acc.taltanixArcana$tick();
        boolean changed = false;
        for (var id : running) {
            var entry = acc.taltanixArcana$entries().get(id);
            if (entry == null) {
                continue;
            }
            // Entries whose end tick has already passed are skipped, so no cooldown's remaining
            // time goes below zero.
            int left = entry.endTick() - now;
            if (left <= 0) {
                continue;
            }
            // Worked example at strength 1: 100 ticks left gives a cut of round(10 + 8) = 18,
            // leaving 82; 5 ticks left gives a cut of 10, clamped to 0.
            int cut = Math.round((WEAPON_CUT_TICKS + left * WEAPON_CUT_SHARE) * strength);
            acc.taltanixArcana$setDurationLeft(id, Math.max(0, left - cut));
            changed = true;
        }
        // Sends one cooldown sync after all edits, and only when at least one cooldown was
        // shortened.
        if (changed) {
            manager.pushSync();
        }
    }

    /** What the bar says — server side by player, client side from the last sync. */
    public static float currentMana(class_1657 player) {
        // A negative server value marks a reserve that has not been filled yet; it is reported as
        // full, as spend() and tick() also treat it.
        return player.method_37908().field_9236 ? ClientView.mana : data(player).mana < 0 ? maxMana(player) : data(player).mana;
    }

    /** Can this spell be paid for? Creative and spectators always can.
     *  Otherwise the mana must cover the cost, or blood must cover the
     *  shortfall — the blood is paid later, in {@link #spend}. */
    public static boolean canAfford(class_1657 player, class_6880<Spell> entry) {
        // Creative players and spectators skip every cost check; spend() likewise returns early
        // for creative players.
        if (player.method_7337() || player.method_7325()) {
            return true;
        }
        float mana = currentMana(player);
        var process = ((SpellCaster.Player) player).getSpellCastProcess();
        // A running channel of this spell only needs some mana left.
        if (process != null && process.spell().equals(entry) && SpellParameters.isChanneled(entry.comp_349())) {
            // After its start, a channel of this same spell continues as long as more than 0.5
            // mana remains, since tick() charges it gradually.
            return mana > 0.5F;
        }
        var cost = cost(entry);
        // The 0.01 tolerance absorbs float drift from regen, so 27.995 mana still pays a cost of
        // 28; otherwise blood must be able to cover the gap.
        return mana + 0.01F >= cost || WeaponArts.canPayWithBlood(player, cost - mana);
    }

    /** Drain the reserve, clamped at zero. When the reserve alone cannot cover
     *  this, the rest is paid with blood (WeaponArts). */
    public static void spend(class_3222 player, float amount) {
        if (player.method_7337() || amount <= 0) {
            return;
        }
        var d = data(player);
        // Fills a reserve that has never been filled before spending, so the first cast does not
        // start from the negative marker.
        if (d.mana < 0) {
            d.mana = maxMana(player);
        }
        if (amount > d.mana + 0.01F) {
            // The amount is reduced by whatever payWithBlood reports as paid, so any part blood
            // does not cover still comes out of mana and is clamped at zero below.
            amount -= WeaponArts.payWithBlood(player, amount - d.mana);
        }
        d.mana = Math.max(0, d.mana - amount);
        // Recording the spend time pauses regen in tick() for REGEN_DELAY ticks.
        d.lastSpend = Scheduler.now();
    }

    /** Adds cultivation XP, breaking through as many realms as it covers. */
    public static void addXp(class_3222 player, float amount) {
        var d = data(player);
        if (d.realm.isMax() || amount <= 0) {
            return;
        }
        // Amounts are rounded, so repeated gains under 0.5 each (for example small channel drains)
        // add nothing.
        d.xp += Math.round(amount);
        // The loop allows several breakthroughs from one gain: with xpToNext 100 at 90 XP, gaining
        // 250 gives 340, then 240 in the next realm, and so on while each threshold is met.
        while (!d.realm.isMax() && d.xp >= d.realm.xpToNext) {
            d.xp -= d.realm.xpToNext;
            d.realm = d.realm.next();
            breakthrough(player, d.realm);
        }
        if (d.realm.isMax()) {
            // At the top realm leftover XP is dropped, and later calls return at the first check.
            d.xp = 0;
        }
        d.dirty = true;
    }

    private static void breakthrough(class_3222 player, Realm realm) {
        var world = player.method_51469();
        // Modifiers are applied before the refill so that maxMana already includes the new realm's
        // bonuses.
        applyRealm(player, data(player));
        data(player).mana = maxMana(player);
        // Heaven's verdict: three sky-lights a breath apart. Purely cosmetic —
        // the power was already applied above.
        for (int i = 0; i < 3; i++) {
            final int n = i;
            // Three scheduled bolts at 0, 6 and 12 ticks, placed at angles 0, 2.1 and 4.2 radians
            // on a circle of radius 2.5 around the player's position at the time each one runs.
            Scheduler.later(i * 6, () -> {
                var bolt = class_1299.field_6112.method_5883(world);
                // If the entity cannot be created, that bolt is skipped without affecting the
                // other two.
                if (bolt == null) {
                    return;
                }
                double a = n * 2.1;
                bolt.method_24203(player.method_23317() + Math.cos(a) * 2.5, player.method_23318(), player.method_23321() + Math.sin(a) * 2.5);
                bolt.method_29498(true);
                world.method_8649(bolt);
            });
        }
        world.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                120, 0.4, 3.0, 0.4, 0.08);
        world.method_14199(class_2398.field_11220, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                80, 0.6, 1.0, 0.6, 0.6);
        world.method_8396(null, player.method_24515(), class_3417.field_15195, class_3419.field_15248, 1.0F, 1.0F);
        world.method_8396(null, player.method_24515(), class_3417.field_14703, class_3419.field_15248, 1.2F, 0.7F);
        player.field_13987.method_14364(new class_5904(class_2561.method_43471("title.taltanix_arcana.breakthrough")
                .method_27692(class_124.field_1065)));
        player.field_13987.method_14364(new class_5903(class_2561.method_43471(realm.translationKey()).method_27692(class_124.field_1075)));
        player.method_7353(class_2561.method_43469("message.taltanix_arcana.breakthrough",
                class_2561.method_43471(realm.translationKey()).method_27692(class_124.field_1075)), false);
    }

    /** The modifiers the current realm confers, re-derived under stable IDs so
     *  no stale level ever lingers. */
    private static void applyRealm(class_3222 player, ArcanaData d) {
        var realm = d.realm;
        int i = 0;
        for (var school : SpellSchools.all()) {
            var attribute = school.ownedAttribute();
            if (school.archetype != SpellSchool.Archetype.MAGIC || attribute == null) {
                continue;
            }
            // i is incremented after formatting the power ID, so the foundation ID for the same
            // school uses the next index: school 0 uses power 000 and foundation 001, and school 1
            // uses 001 and 002.
            var uuid = UUID.fromString(POWER_UUID.formatted(i++));
            setModifier(player.method_5996(attribute), uuid, "Cultivation power",
                    realm.powerBonus, class_1322.class_1323.field_6331);
            setModifier(player.method_5996(attribute), UUID.fromString(FOUNDATION_UUID.formatted(i)),
                    "Dao foundation", 2 + realm.ordinal(), class_1322.class_1323.field_6328);
        }
        DaoPassives.apply(player, d);
        setModifier(player.method_5996(class_5134.field_23716), HEALTH_UUID,
                "Cultivation body", realm.healthBonus, class_1322.class_1323.field_6328);
        ManualItem.apply(player, d);
        // After the health modifier changes, the method_6032 value is lowered to the method_6063
        // value whenever it exceeds it.
        if (player.method_6032() > player.method_6063()) {
            player.method_6033(player.method_6063());
        }
        // Recording the ordinal stops tick() from applying again until the realm changes.
        d.appliedRealm = realm.ordinal();
    }

    public static void setModifier(class_1324 inst, UUID uuid, String name, double value,
                                   class_1322.class_1323 op) {
        if (inst == null) {
            return;
        }
        var existing = inst.method_6199(uuid);
        // Re-applying the same value is a no-op, so calling this every realm change does not churn
        // modifiers.
        if (existing != null && existing.method_6186() == value) {
            return;
        }
        if (existing != null) {
            inst.method_6200(uuid);
        }
        // A zero value only removes the old modifier, so a realm without a bonus leaves no
        // modifier behind.
        if (value != 0) {
            inst.method_26837(new class_1322(uuid, name, value, op));
        }
    }

    /** Called once per server tick. */
    public static void tick(MinecraftServer server) {
        long now = Scheduler.now();
        for (var player : server.method_3760().method_14571()) {
            var d = data(player);
            // Re-apply the modifiers when the realm changed since they were applied.
            if (d.appliedRealm != d.realm.ordinal()) {
                applyRealm(player, d);
            }
            float max = maxMana(player);
            // Fills a reserve that has never been filled, using this tick's max.
            if (d.mana < 0) {
                d.mana = max;
            }
            var process = ((SpellCaster.Player) player).getSpellCastProcess();
            if (process != null && SpellParameters.isChanneled(process.spell().comp_349()) && !player.method_7337()) {
                // A channel drains its cost evenly over the cast duration.
                var spell = process.spell().comp_349();
                // The duration has a floor of 0.5 seconds so very short casts cannot make the
                // drain huge: a 0.2-second cast drains cost / 10 per tick.
                float seconds = Math.max(0.5F, spell.active.cast.duration);
                // Worked example: cost 40 over a 2-second cast drains 40 / 40 = 1 per tick.
                float drain = cost(process.spell()) / (seconds * 20);
                if (d.mana > 0) {
                    // Only mana actually drained feeds the green.
                    addXp(player, Math.min(d.mana, drain));
                }
                d.mana = Math.max(0, d.mana - drain);
                d.lastSpend = now;
            } else if (now - d.lastSpend > REGEN_DELAY && d.mana < max) {
                d.mana = Math.min(max, d.mana + regenPerTick(player));
            }
            // The clamp also catches max dropping below the current mana, for example after an
            // attribute bonus is lost.
            if (d.mana > max) {
                d.mana = max;
            }
            // Filling up forces a sync so the client bar reaches exactly full even when the last
            // step was smaller than 0.5.
            boolean justFilled = d.mana >= max && d.lastSentMana < max;
            // Syncs on a state change or on filling up, on a change of at least 0.5 provided 2
            // ticks have passed since the last sync, or after more than 40 ticks in any case.
            if (d.dirty || justFilled || (Math.abs(d.mana - d.lastSentMana) >= 0.5F && now - d.lastSync >= 2)
                    || now - d.lastSync > 40) {
                sync(player, d, max);
            }
        }
    }

    public static void sync(class_3222 player, ArcanaData d, float max) {
        // Any reader of MANA_SYNC must read in this order: mana, max, regen per second, realm
        // ordinal, xp, xpToNext, insight.
        var buf = PacketByteBufs.create();
        buf.writeFloat(d.mana);
        buf.writeFloat(max);
        buf.writeFloat(regenPerTick(player) * 20);
        buf.method_10804(d.realm.ordinal());
        buf.method_10791(d.xp);
        buf.method_10791(d.realm.xpToNext);
        buf.writeFloat(insightFactor(d));
        ServerPlayNetworking.send(player, ArcanaPackets.MANA_SYNC, buf);
        // Recording what was sent is what lets tick() measure the 0.5 change threshold and detect
        // the moment the reserve is just filled.
        d.lastSentMana = d.mana;
        d.lastSync = Scheduler.now();
        d.dirty = false;
    }

    /** No spending for this long before regen resumes. */
    public static final int REGEN_DELAY = 12;
}
