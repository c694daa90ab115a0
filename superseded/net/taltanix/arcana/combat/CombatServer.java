/*
 * Runs the server side of a melee combat layer: a per-player qi pool, dodges with invulnerability
 * windows, charged heavy strikes, combo finishers, poise and stagger, hit-stop knockback,
 * perfect-dodge counters and spell-element imbuement. register wires client packets and spell-cast
 * events into tryDodge, tryHeavyStart, tryHeavyStrike and onSpellCast, while tick regenerates and
 * syncs qi, expires i-frames and clears leftover hit tags once per server tick. The damage hooks
 * expect the order shouldCancelDamage, modifyDamage, afterDamage within one tick. modifyDamage
 * records a hit kind in resolving keyed by target id, and afterDamage removes it to choose poise
 * damage, knockback, qi and cultivation rewards. All state lives in static maps keyed by player
 * UUID, entity UUID or entity instance, with times in Scheduler ticks.
 */
package net.taltanix.arcana.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.ArcanaSchools;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.cultivation.DaoPassives;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.spell.DaoV6;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.spell.WeaponArts;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1657;
import net.minecraft.class_1890;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_engine.internals.target.EntityRelations;
import net.spell_engine.internals.target.SpellTarget;
import net.spell_power.api.SpellDamageSource;
import net.spell_power.api.SpellPower;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

/**
 * Server-side combat logic: qi, invulnerability windows, dodge, heavy attacks, combos,
 * finishers, poise/stagger, hit-stop, perfect dodge, spell imbuement and counter-stance.
 */
public final class CombatServer {

    /**
     * Per-player combat bookkeeping, created lazily by state() and removed by onDisconnect, by
     * clear(), or by the 20-tick sweep in tick.
     */
    private static final Map<UUID, CombatState> states = new HashMap<>();
    /** Expiry tick of an active invulnerability (i-frame) window. */
    private static final Map<UUID, Long> iFrames = new HashMap<>();
    /**
     * Keyed by the entity object rather than its UUID; as a WeakHashMap, an entry goes away once
     * its entity is no longer strongly referenced, so removed mobs need no explicit cleanup here.
     */
    private static final WeakHashMap<class_1309, Poise> poise = new WeakHashMap<>();

    public static CombatState state(class_1657 player) {
        // Any call creates a fresh CombatState for an unseen UUID, so even read-only callers such
        // as tick add entries.
        return states.computeIfAbsent(player.method_5667(), u -> new CombatState());
    }

    // ---- Lifecycle -------------------------------------------------------

    public static void register() {
        // Client reports the combo index it played.
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.COMBO_STATE, (server, player, handler, buf, sender) -> {
            // Both var-ints and the optional string of at most 128 characters are read here,
            // before server.execute, so the queued task only captures plain values.
            int current = buf.method_10816();
            int total = buf.method_10816();
            String anim = buf.isReadable() ? buf.method_10800(128) : "";
            server.execute(() -> {
                // The swing is flagged as a finisher when the reported chain has at least two
                // steps and this is its last, e.g. current 3 of total 3.
                net.taltanix.arcana.spell.CastFx.swing(player, anim, total >= 2 && current == total);
                CombatState s = state(player);
                // Client values are clamped to 0..16 before being stored, so a reported 40 becomes
                // 16; comboStamp marks when the report arrived, and isFinisher trusts it for only
                // 20 ticks.
                s.comboCurrent = class_3532.method_15340(current, 0, 16);
                s.comboTotal = class_3532.method_15340(total, 0, 16);
                s.comboStamp = Scheduler.now();
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.DODGE, (server, player, handler, buf, sender) -> {
            // The animation index is clamped later in tryDodge to 0..3 before it is relayed to
            // observers.
            int anim = buf.method_10816();
            server.execute(() -> tryDodge(player, anim));
        });

        // Heavy start and strike packets carry no payload; charge time is measured on the server
        // from the ticks at which the two packets are handled.
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.HEAVY_START, (server, player, handler, buf, sender) -> server.execute(() -> tryHeavyStart(player)));
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.HEAVY_STRIKE, (server, player, handler, buf, sender) -> server.execute(() -> tryHeavyStrike(player)));

        SpellEvents.SPELL_CAST.register(args -> {
            // Only server players reaching RELEASE or CHANNEL trigger imbuement; Parry is told
            // only about RELEASE.
            if (!(args.caster() instanceof class_3222 player)) return;
            if (args.action() != SpellCast.Action.RELEASE && args.action() != SpellCast.Action.CHANNEL) return;
            onSpellCast(player, args.spell().comp_349().school, args.action());
            if (args.action() == SpellCast.Action.RELEASE) {
                Parry.onSpellCast(player);
            }
        });
    }

    public static void tick(MinecraftServer server) {
        long now = Scheduler.now();
        for (class_3222 player : server.method_3760().method_14571()) {
            // Each online player passes through state() here, so every connected player has a
            // CombatState from their first tick.
            CombatState s = state(player);

            // Renew the channel-aura visual while this player is still channeling
            // (its 8-tick potion is only topped up for channelers — casters with
            // no active channel are skipped). Released when the channel ends.
            SpellCast.Process process = ((SpellCaster.Player) player).getSpellCastProcess();
            // The channel visual is looked up by the active process id; with no process or no
            // mapped effect this step does nothing.
            var channelVisual = process == null ? null : CHANNEL_VISUALS.get(process.id());
            if (channelVisual != null) {
                class_1293 fan = player.method_6112(channelVisual);
                // A fresh 8-tick instance is applied when the effect is missing or below 4, so it
                // is renewed before it runs out while the channel lasts.
                if (fan == null || fan.method_5584() < 4) {
                    player.method_6092(new class_1293(channelVisual, 8, 0, false, false, false));
                }
            }

            // Qi regenerates slowly, but only when not recently spent.
            boolean recent = now - s.lastQiSpend <= 20L;
            // lastQiSpend is set only in spendQi, so gainQi awards and creative use do not pause
            // regeneration; the pause lasts 20 ticks after the last spend.
            if (!recent && s.qi < 100f) {
                // At 0.35 per tick, refilling from 0 to 100 takes about 286 ticks.
                s.qi = Math.min(100f, s.qi + 0.35f); // ~14 seconds from empty
            }

            // Sync needs to reach clients even if the regen tick never travels
            // the wire, so it's not rate-limited by the threshold alone: also
            // push when crossing into full (so Qi-gated abilities don't wait on
            // a missed 1% step), and push at least every 2s as a heartbeat.
            boolean reachedFull = s.qi == 100f && s.lastSentQi != 100f;
            // While regenerating at 0.35 per tick, the 1-point threshold triggers a sync about
            // every third tick (3 x 0.35 = 1.05); the 40-tick heartbeat covers a pool that isn't
            // changing.
            boolean stale = Math.abs(s.qi - s.lastSentQi) >= 1f
                    || reachedFull
                    || now - s.lastSyncTick > 40L;
            if (stale) syncQi(player, s);
        }
        // Expire invulnerability windows.
        iFrames.values().removeIf(until -> until < now);
        // Drop any half-resolved damage bookkeeping (should always complete in-tick).
        resolving.clear();

        // Periodically drop state for disconnected players.
        if (now % 20 == 0) {
            // Every 20 ticks, states for UUIDs not in the current player list are discarded;
            // iFrames and poise are not swept here.
            java.util.Set<UUID> online = new java.util.HashSet<>();
            server.method_3760().method_14571().forEach(p -> online.add(p.method_5667()));
            states.keySet().retainAll(online);
        }
    }

    public static void onDisconnect(class_3222 player) {
        // Only combat state is dropped; an i-frame entry for this UUID stays until tick sees its
        // expiry pass.
        states.remove(player.method_5667());
    }

    public static void clear() {
        // Resets every map this class holds, including in-flight hit kinds.
        states.clear();
        iFrames.clear();
        poise.clear();
        resolving.clear();
    }

    private static void syncQi(class_3222 player, CombatState s) {
        // Sends current qi followed by the fixed maximum of 100, then records what was sent so
        // tick's threshold compares against the client's last known value.
        class_2540 buf = PacketByteBufs.create();
        buf.writeFloat(s.qi);
        buf.writeFloat(100f);
        ServerPlayNetworking.send(player, ArcanaPackets.QI_SYNC, buf);
        s.lastSentQi = s.qi;
        s.lastSyncTick = Scheduler.now();
    }

    // ---- Qi --------------------------------------------------------------

    /** Spend qi; returns false if the player cannot afford it. Creative bypasses. */
    private static boolean spendQi(class_1657 player, float cost) {
        CombatState s = state(player);
        // Creative players succeed without deducting or stamping lastQiSpend, so this call leaves
        // their regeneration running.
        if (player.method_7337()) return true; // creative: free
        if (s.qi < cost) return false;
        s.qi -= cost;
        // Stamping the spend time starts the 20-tick regeneration pause checked in tick.
        s.lastQiSpend = Scheduler.now();
        return true;
    }

    /** Award qi, capped at the maximum. */
    public static void gainQi(class_1657 player, float amount) {
        CombatState s = state(player);
        // No sync or spend stamp here; tick notices the change through the 1-point threshold.
        s.qi = Math.min(100f, s.qi + amount);
    }

    private static boolean impaired(class_1657 player) {
        // Staggered, spectating or no-longer-alive players cannot dodge, start a heavy, or land
        // one.
        return player.method_6059(ArcanaEffects.STAGGER)
                || player.method_7325() // spectator
                || !player.method_5805(); // dead / not loaded
    }

    // ---- Invulnerability windows ----------------------------------------

    public static void grantIFrames(class_1309 entity, int ticks) {
        // merge with max means a shorter grant never cuts an existing window short: granting 7
        // ticks while 10 remain keeps the later expiry.
        iFrames.merge(entity.method_5667(), Scheduler.now() + ticks, Math::max);
    }

    public static boolean hasIFrames(class_1309 entity) {
        Long until = iFrames.get(entity.method_5667());
        // The expiry tick itself still counts as protected, matching tick, which only removes
        // entries whose expiry is strictly before now.
        return until != null && until >= Scheduler.now();
    }

    // ---- Dodge -----------------------------------------------------------

    private static void tryDodge(class_3222 player, int anim) {
        CombatState s = state(player);
        long now = Scheduler.now();
        if (impaired(player)) return;
        // Dodges must be at least 8 ticks apart, so the 7-tick i-frame window of one dodge ends
        // before the next can start.
        if (now - s.dodgeStart < 8L) return; // rate-limit re-dodge
        // When qi is short, dodgeStart is left unchanged, so an immediate retry is not held back
        // by the rate limit.
        if (!spendQi(player, 22f)) {
            syncQi(player, s); // resync the client's qi
            return;
        }

        s.dodgeStart = now;
        // Resetting perfectUsed allows one perfect dodge per dodge, during the first 5 ticks of
        // this 7-tick window.
        s.perfectUsed = false;
        grantIFrames(player, 7); // brief, ~0.35s

        class_3218 world = player.method_51469();
        world.method_14199(class_2398.field_11204, player.method_23317(), player.method_23318() + 0.5,
                player.method_23321(), 8, 0.3, 0.3, 0.3, 0.02);
        world.method_8396(null, player.method_24515(), class_3417.field_14869, class_3419.field_15248,
                0.5f, 1.6f);
        // Observers receive the clamped index 0..3; tryHeavyStart sends 4 for the heavy wind-up.
        broadcastAnim(player, class_3532.method_15340(anim, 0, 3));
        syncQi(player, s);
    }

    // ---- Heavy attack / charge ------------------------------------------

    private static void tryHeavyStart(class_3222 player) {
        CombatState s = state(player);
        long now = Scheduler.now();
        // These gates run before spending, so an impaired player or one inside the 16-tick
        // post-strike cooldown pays nothing.
        if (impaired(player) || now < s.heavyCooldownUntil) return;
        // A start older than 30 ticks counts as abandoned and may be replaced, paying 30 qi again.
        if (s.heavyStart >= 0 && now - s.heavyStart <= 30L) return; // already charging
        if (!spendQi(player, 30f)) { syncQi(player, s); return; }
        s.heavyStart = now;
        broadcastAnim(player, 4);
        // Parry receives the same 30-tick span that tryHeavyStrike accepts as the longest charge.
        Parry.onHeavyStart(player, 30);
        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_21866,
                class_3419.field_15248, 0.8f, 0.6f);
        syncQi(player, s);
    }

    private static void tryHeavyStrike(class_3222 player) {
        CombatState s = state(player);
        long now = Scheduler.now();
        if (s.heavyStart < 0) return;
        // heavyStart is reset before the charge is validated, so a release under 6 ticks or over
        // 30 cancels the charge without refunding its 30 qi.
        long charge = now - s.heavyStart;
        s.heavyStart = -1L;
        if (charge < 6L || charge > 30L || impaired(player)) return;

        // The 16-tick cooldown applies only to strikes that passed validation.
        s.heavyCooldownUntil = now + 16L;
        class_3218 world = player.method_51469();
        class_243 look = player.method_5828(1f);
        class_243 flatLook = new class_243(look.field_1352, 0, look.field_1350).method_1029();
        class_243 eye = player.method_33571();
        // The candidate box reaches 3.6 blocks horizontally and 1 block vertically; the distance
        // and arc tests below narrow it.
        class_238 box = player.method_5829().method_1009(3.6, 1.0, 3.6);
        float base = (float) player.method_26825(class_5134.field_23721); // attack damage
        int hits = 0;

        for (class_1309 target : world.method_8390(class_1309.class, box, e -> e != player && e.method_5805() && e.method_5732())) {
            class_243 to = target.method_19538().method_1031(0, target.method_17682() * 0.5, 0).method_1020(eye);
            // Distance runs from the eyes to the target's mid-height and allows half its width
            // beyond 3.6; a target 0.6 wide can be up to 3.9 away.
            if (to.method_1033() > 3.6 + target.method_17681() * 0.5) continue;
            class_243 flatTo = new class_243(to.field_1352, 0, to.field_1350);
            // When the horizontal offset is almost zero, as with a target nearly straight above or
            // below, the arc test is skipped instead of normalizing a near-zero vector; otherwise
            // the flat direction must fall within CombatConfig.HEAVY_ARC_COS of the flat look.
            if (flatTo.method_1027() > 0.01 && flatTo.method_1029().method_1026(flatLook) < CombatConfig.HEAVY_ARC_COS) continue;
            if (!player.method_6057(target)) continue;
            if (!EntityRelations.actionAllowed(SpellTarget.FocusMode.DIRECT, SpellTarget.Intent.HARMFUL, player, target)) continue;

            float enchant = class_1890.method_8218(player.method_6047(), target.method_6046());
            // With base 7 and an enchantment bonus of 1.25, the hit deals (7 + 1.25) x 1.6 = 13.2
            // before modifyDamage reshapes it.
            float amount = (base + enchant) * 1.6f;
            // Tag as a heavy hit so afterDamage applies poise, hit-stop and cultivation.
            resolving.put(target.method_5628(), 2);
            target.field_6008 = 0;
            if (!target.method_5643(world.method_48963().method_48802(player), amount)) {
                // A rejected hit has its tag removed so it cannot be picked up by a later hit on
                // the same target this tick.
                resolving.remove(target.method_5628());
            }
            // hits counts every target that passed the checks, accepted or not, and only chooses
            // between 2 and 1 durability below.
            hits++;
        }

        // Heavy attack drains the weapon.
        if (!player.method_6047().method_7960()) {
            // Two durability points are used when something was struck, one on a whiff.
            player.method_6047().method_7956(hits > 0 ? 2 : 1, player,
                    p -> p.method_20235(class_1304.field_6173));
        }

        // Presentation.
        class_243 impact = player.method_19538().method_1019(flatLook.method_1021(1.8));
        world.method_14199(class_2398.field_11236, impact.field_1352, impact.field_1351 + 0.3, impact.field_1350, 1, 0, 0, 0, 0);
        world.method_14199(class_2398.field_11204, impact.field_1352, impact.field_1351 + 0.1, impact.field_1350, 14, 0.8, 0.05, 0.8, 0.05);
        world.method_14199(class_2398.field_11227, impact.field_1352, impact.field_1351 + 1.0, impact.field_1350, 1, 0, 0, 0, 0);
        world.method_43128(null, impact.field_1352, impact.field_1351, impact.field_1350,
                class_3417.field_15152, class_3419.field_15248, 0.45f, 1.5f);
        world.method_43128(null, impact.field_1352, impact.field_1351, impact.field_1350,
                class_3417.field_14833, class_3419.field_15248, 0.35f, 0.5f);
    }

    // ---- Damage interception (i-frames + player parry) -------------------

    private static boolean evadable(class_1282 source) {
        // Damage in the excluded tag is never evadable; anything else needs an attacker or a
        // direct source entity, so sourceless damage ignores i-frames.
        if (source.method_48789(class_8103.field_42242)) return false;
        return source.method_5529() != null || source.method_5526() != null;
    }

    /** Cancel incoming damage on a parry, a cloud-veil blink or during an i-frame window. */
    public static boolean shouldCancelDamage(class_1309 target, class_1282 source, float amount) {
        // 1) Perfect parry outranks everything (also blocks outside the dodge window).
        if (Parry.tryCancel(target, source, amount)) return true;
        // Parry was checked above, so even non-evadable damage can still be parried.
        if (!evadable(source)) return false;

        // 2) Cloud-veil blink — consumes the veil.
        if (target.method_6059(ArcanaEffects.CLOUD_VEIL)
                && source.method_5529() instanceof class_1309 cloudAttacker && cloudAttacker != target) {
            // The veil is removed before the blink, so one veil cancels only this hit.
            target.method_6016(ArcanaEffects.CLOUD_VEIL);
            cloudVeilBlink(target, cloudAttacker);
            return true;
        }

        // 3) Perfect dodge / flowing mist — an i-frame window.
        if (!hasIFrames(target)) return false;
        // A perfect dodge also needs a hit within 5 ticks of dodgeStart; i-frames granted by other
        // means still cancel damage, but count as perfect only if a recent dodge stamp lines up.
        if (target instanceof class_3222 player) {
            CombatState s = state(player);
            long since = Scheduler.now() - s.dodgeStart;
            if (!s.perfectUsed && since <= 5L
                    && source.method_5529() instanceof class_1309 attacker && attacker != player) {
                // perfectUsed limits this to one counter per dodge even when several attackers hit
                // during the window.
                s.perfectUsed = true;
                perfectDodge(player, attacker);
            }
        }
        // Any evadable hit inside the window is cancelled, perfect or not.
        return true;
    }

    // ---- Damage shaping (finishers, counters, stagger bonus) ------------

    private static final Map<Integer, Integer> resolving = new HashMap<>();
    // 0 hit, 1 finisher, 2 heavy, 3 perfect-dodge counter

    /** Pre-damage amplification from every cross-system bonus stack. */
    public static float modifyDamage(class_1309 target, class_1282 source, float amount) {
        // Parry, Dao, passive and weapon-art modifiers apply to every damage source, in this
        // order, before the player-only bonuses below.
        amount = Parry.modify(target, source, amount);

        // Dao, passive and weapon-art modifiers.
        amount = DaoV6.modify(target, source, amount);
        amount = DaoPassives.modify(target, source, amount);
        amount = WeaponArts.modify(target, source, amount);

        // Only damage whose attacker and direct source are the same server player, and which
        // matches the checked damage type, is classified; other damage returns here without a
        // resolving entry, so afterDamage skips it.
        if (!(source.method_5529() instanceof class_3222 player) || source.method_5526() != player
                || !source.method_49708(class_8111.field_42320)) {
            return amount;
        }
        CombatState s = state(player);
        // -1 means no pre-tag; a heavy strike already stored 2 and is not rolled as a finisher.
        int kind = resolving.getOrDefault(target.method_5628(), -1);
        if (kind < 0) {
            kind = isFinisher(s) ? 1 : 0;
            if (kind == 1) amount *= 1.2f;
        }
        // Counter stance replaces any kind with 3 and stacks on top: a finisher thrown while
        // countering a staggered target deals 1.2 x 1.5 x 1.25 = 2.25 times the amount.
        if (player.method_6059(ArcanaEffects.COUNTER_STANCE)) {
            player.method_6016(ArcanaEffects.COUNTER_STANCE); // consume the stance
            amount *= 1.5f;
            kind = 3;
        }
        if (target.method_6059(ArcanaEffects.STAGGER)) amount *= 1.25f; // staggered targets take extra damage
        // afterDamage reads and removes this entry; tick clears anything left over.
        resolving.put(target.method_5628(), kind);
        return amount;
    }

    private static boolean isFinisher(CombatState s) {
        long now = Scheduler.now();
        // A finisher needs a chain of at least two steps, reported complete within the last 20
        // ticks, with server-recorded hits covering the earlier steps: for total 3, two hits
        // within 60 ticks.
        if (s.comboTotal < 2 || s.comboCurrent != s.comboTotal) return false;
        if (now - s.comboStamp > 20L) return false;
        // Require the server to have actually witnessed the earlier strikes.
        int recent = 0;
        for (long t : s.recentHits) if (now - t <= 60) recent++;
        return recent >= s.comboTotal - 1;
    }

    /** Post-damage effects (poise break, hit-stop, xp, feedback). */
    public static void afterDamage(class_1309 target, class_1282 source, float amount, boolean success) {
        // Removed first, even when the hit failed, so a stale kind cannot carry over to the
        // target's next hit.
        Integer kindBoxed = resolving.remove(target.method_5628());
        if (!success) return;
        if (kindBoxed == null || !(source.method_5529() instanceof class_3222 player)) return;
        int kind = kindBoxed;

        // Combat cultivation — harder strikes teach sharper intuition.
        float xp = kind == 2 ? 2.5f : (kind == 1 || kind == 3) ? 2.0f : 1.0f;
        // Cultivation xp is 2.5 for heavies, 2.0 for finishers and counters, 1.0 otherwise.
        Cultivation.weaponHit(player, xp);

        CombatState s = state(player);
        long now = Scheduler.now();
        // Only the 12 most recent landed hits are kept; isFinisher counts those within 60 ticks.
        s.recentHits.addLast(now);
        while (s.recentHits.size() > 12) s.recentHits.removeFirst();
        // Resetting comboCurrent means the same report cannot yield a second finisher until the
        // client reports the final step again.
        if (kind == 1) s.comboCurrent = 0; // finisher consumes the combo

        // Poise damage.
        float pd = 8f + amount * 1.5f;
        // Poise damage starts at 8 + 1.5 x amount, so a 10-damage hit deals 23; a finisher makes
        // that 57.5, a heavy 92, and a counter 10000, which breaks any pool smaller than that.
        switch (kind) {
            case 1 -> pd *= 2.5f;
            case 2 -> pd *= 4f;
            case 3 -> pd = 10_000f; // perfect counter breaks almost any stance
            default -> {
            }
        }
        // True only when this hit started a new stagger; the flag goes out in sendHitFx.
        boolean staggered = damagePoise(target, pd, now);

        // Hit-stop: freeze the heavier attacks a few ticks, then a crisp knockback.
        boolean big = kind == 2 || kind == 3;
        double push = big ? 0.9 : (kind == 1 ? 0.55 : 0.0);
        double lift = big ? 0.35 : (kind == 1 ? 0.22 : 0.0);
        int stop = big ? 5 : (kind == 1 ? 4 : 2);
        // Heavies and counters freeze 5 ticks with 0.9 push and 0.35 lift; finishers 4 ticks, 0.55
        // and 0.22; plain hits freeze 2 ticks with no extra push.
        hitStop(target, player, stop, push, lift);

        // Qi reward is 10 for finishers, 6 for heavies and 4 for plain hits and counters.
        gainQi(player, kind == 1 ? 10f : kind == 2 ? 6f : 4f);

        // Finishers, heavies and counters grant resonance.
        if (kind != 0) {
            // Resonance lasts 50 ticks and is what onSpellCast checks for a resonant burst.
            player.method_6092(new class_1293(ArcanaEffects.RESONANCE, 50, 0, false, false, true));
        }
        // Apply the element imbued by the last spell cast.
        class_1293 imbue = player.method_6112(ArcanaEffects.IMBUED);
        // The imbue's amplifier holds the element id set by onSpellCast; dead targets get no
        // element effect.
        if (imbue != null && target.method_5805()) applyImbue(player, target, imbue.method_5578());

        sendHitFx(player, target, kind, staggered);
    }

    // ---- Poise / stagger -------------------------------------------------

    private static final class Poise {
        /**
         * Current poise; refilled to max when it breaks.
         */
        float value;
        /**
         * Fixed when the entry is created; later changes to the entity do not update it.
         */
        float max;
        /**
         * Tick of the last hit, from which the 60-tick regeneration delay is counted.
         */
        long lastHit;
    }

    private static boolean isBoss(class_1309 e) {
        // Bosses are the two listed entity classes or anything whose hp value is at least 150;
        // they stagger for 8 ticks instead of 22.
        return e instanceof class_1528 || e instanceof class_1510 || e.method_6063() >= 150f;
    }

    private static float maxPoise(class_1309 e) {
        if (e instanceof class_1657) return 45f;
        float hp = e.method_6063();
        float kb = (float) e.method_26825(class_5134.field_23724);
        // Non-players get 20 + 0.6 per hp point + 2 per kb point, so hp 20 and kb 0 give 32, while
        // players always get 45.
        return 20f + hp * 0.6f
                + kb * 2f;
    }

    /** @return true if this hit broke the target's poise (caused a stagger). */
    private static boolean damagePoise(class_1309 target, float amount, long now) {
        // New entries start full and stamp now, so the first hit skips regeneration.
        Poise p = poise.computeIfAbsent(target, e -> {
            Poise n = new Poise();
            n.max = maxPoise(e);
            n.value = n.max;
            n.lastHit = now;
            return n;
        });
        // Poise regenerates after the entity stops being hammered.
        if (now - p.lastHit > 60L) {
            // Regeneration is applied lazily on the next hit at 0.5 per tick beyond the 60-tick
            // grace: a hit 100 ticks after the last restores 20 before subtracting.
            float elapsed = now - p.lastHit - 60L;
            p.value = Math.min(p.max, p.value + elapsed * 0.5f);
        }
        // Updated even while staggered, so hitting a staggered target pushes back its later
        // regeneration.
        p.lastHit = now;

        // A staggered target takes no poise damage, so a new stagger cannot be chained onto a
        // running one.
        if (target.method_6059(ArcanaEffects.STAGGER)) return false; // already broken

        p.value -= amount;
        // Reaching exactly 0 counts as a break.
        if (p.value > 0) return false;

        // Poise broken — stagger.
        p.value = p.max;
        int ticks = isBoss(target) ? 8 : 22;
        target.method_6092(new class_1293(ArcanaEffects.STAGGER, ticks, 0, false, true, true));
        if (target.method_37908() instanceof class_3218 world) {
            world.method_14199(class_2398.field_11205, target.method_23317(),
                    target.method_23323(0.9), target.method_23321(), 20, 0.4, 0.3, 0.4, 0.3);
            world.method_8396(null, target.method_24515(), class_3417.field_15239,
                    class_3419.field_15248, 1.0f, 0.7f);
        }
        return true;
    }

    /** Remaining poise fraction 0..1. */
    public static float poiseFraction(class_1309 target) {
        Poise p = poise.get(target);
        // Untracked entities report 1, a full bar.
        return p == null ? 1f : p.value / p.max;
    }

    // ---- Hit-stop / combo knockback --------------------------------------

    private static void hitStop(class_1309 target, class_1657 attacker, int ticks, double push, double lift) {
        // Horizontal knockback away from the attacker, plus a small lift, both
        // scaled by (1 - knockback resistance).
        class_243 away = target.method_19538().method_1020(attacker.method_19538());
        // Height is dropped so the push stays horizontal; lift is added separately.
        away = new class_243(away.field_1352, 0, away.field_1350);
        // When the two stand at almost the same horizontal spot, the attacker's flattened look
        // direction replaces the near-zero offset.
        away = away.method_1027() < 0.0001
                ? attacker.method_5828(1f).method_18805(1, 0, 1).method_1029()
                : away.method_1029();
        // resist is 1 minus the attribute value; at 0.5, a 0.9 push becomes 0.45.
        double resist = 1.0 - target.method_26825(class_5134.field_23718);
        class_243 extra = away.method_1021(push * resist).method_1031(0, lift * resist, 0);

        // Players: add the knockback one tick later and send them the velocity update.
        if (target instanceof class_3222 victim) {
            // Players are not frozen; plain hits have push 0 and schedule nothing for them.
            if (push > 0) {
                // The velocity is added one tick later and sent to the player's client with a
                // velocity packet.
                Scheduler.later(1, () -> {
                    victim.method_5762(extra.field_1352, extra.field_1351, extra.field_1350);
                    victim.field_13987.method_14364(new class_2743(victim));
                });
            }
            return;
        }

        // Other entities: hold them in place for the hit-stop ticks.
        class_243 stored = target.method_18798();
        for (int i = 0; i < ticks; i++) {
            // Tasks at ticks 1..ticks zero velocity each tick: with ticks 5, freezes run at 1 to 5
            // and the release at 6.
            Scheduler.later(i + 1, () -> {
                if (target.method_5805()) {
                    target.method_18799(class_243.field_1353);
                    target.field_6037 = true; // mark velocity as changed
                }
            });
        }
        // Release: restore the stored velocity plus the knockback.
        Scheduler.later(ticks + 1, () -> {
            // Entities that died during the freeze get no release.
            if (!target.method_5805()) return;
            target.method_18799(stored.method_1019(extra));
            target.field_6037 = true;
        });
    }

    // ---- Perfect dodge ---------------------------------------------------

    private static void perfectDodge(class_3222 player, class_1309 attacker) {
        // 3 seconds of flowing mist on the attacker.
        attacker.method_37222(new class_1293(ArcanaEffects.FLOWING_MIST, 60, 0, false, true, true), player);
        // 3 seconds of counter-stance.
        player.method_6092(new class_1293(ArcanaEffects.COUNTER_STANCE, 60, 0, false, false, true));
        // Rewards are 15 qi and 20 ticks off each running spell cooldown; the attacker's mist is
        // applied with the player as its source.
        gainQi(player, 15f);
        refundCooldowns(player, 20);
        class_3218 world = player.method_51469();
        world.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1, player.method_23321(), 24, 0.5, 0.6, 0.5, 0.08);
        world.method_14199(class_2398.field_11204, attacker.method_23317(), attacker.method_23318() + 1, attacker.method_23321(), 16, 0.4, 0.5, 0.4, 0.02);
        world.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.6f, 1.4f);
        world.method_8396(null, player.method_24515(), class_3417.field_14941, class_3419.field_15248, 0.8f, 1.8f);
        class_2540 buf = PacketByteBufs.create();
        // The client learns which entity was dodged through its network id.
        buf.method_10804(attacker.method_5628());
        ServerPlayNetworking.send(player, ArcanaPackets.PERFECT_DODGE, buf);
    }

    private static void refundCooldowns(class_3222 player, int ticks) {
        // Subtracts ticks from each cooldown still running, clamped at 0, then asks the manager to
        // update; any exception is logged at debug level and swallowed.
        try {
            var manager = ((net.spell_engine.internals.casting.SpellCaster.Player) player).getCooldownManager();
            var registry = net.spell_engine.api.spell.registry.SpellRegistry.from(player.method_37908());
            for (net.minecraft.class_2960 id : manager.spellsOnCooldown()) {
                // Ids with no spell registered in this world yield an empty Optional and are
                // skipped.
                registry.method_40264(net.minecraft.class_5321.method_29179(net.spell_engine.api.spell.registry.SpellRegistry.KEY, id))
                        .ifPresent(spell -> {
                            int left = manager.getCooldownDuration(spell);
                            if (left > 0) manager.setDurationLeft(spell, Math.max(0, left - ticks));
                        });
            }
            manager.update(true);
        } catch (Exception e) {
            // Cooldown refund is a flourish; never let it break the dodge.
            ArcanaMod.LOG.debug("Cooldown refund skipped", e);
        }
    }

    // ---- Cloud-veil blink -----------------------------------------------

    private static void cloudVeilBlink(class_1309 self, class_1309 attacker) {
        // Only runs in a server world; the veil has already been removed by the caller, so
        // elsewhere the hit is cancelled with no blink.
        if (!(self.method_37908() instanceof class_3218 world)) return;
        class_243 from = self.method_19538();
        // Behind the attacker: opposite their view, just past their body.
        class_243 behind = attacker.method_5828(1f).method_18805(-1, 0, -1);
        // An attacker looking straight up or down has no horizontal look, so a fixed +z direction
        // is used.
        if (behind.method_1027() < 0.0001) behind = new class_243(0, 0, 1);
        // The destination lies half the attacker's width plus 1.4 blocks behind it; for width 0.6
        // that is 1.7 blocks.
        class_243 dest = attacker.method_19538().method_1019(behind.method_1029()
                .method_1021(attacker.method_17681() * 0.5 + 1.4));

        world.method_14199(class_2398.field_11204, from.field_1352, from.field_1351 + 1.0, from.field_1350, 30, 0.4, 0.7, 0.4, 0.03);
        // Teleport to the first free spot at the destination, stepping up at most two blocks.
        for (int dy = 0; dy <= 2; dy++) {
            class_243 candidate = dest.method_1031(0, dy, 0);
            // The entity's current box is shifted to each candidate, so the free-space test uses
            // its real size.
            class_238 box = self.method_5829().method_997(candidate.method_1020(self.method_19538()));
            if (world.method_8587(self, box)) {
                // atan2 of the offset, converted to degrees minus 90, makes the new yaw face the
                // attacker.
                float yaw = (float) (class_3532.method_15349(attacker.method_23321() - candidate.field_1350,
                        attacker.method_23317() - candidate.field_1352) * 180.0 / Math.PI) - 90f;
                if (self instanceof class_3222 player) {
                    // Players are moved through their connection's handler, other entities
                    // directly; both keep their current pitch.
                    player.field_13987.method_14363(candidate.field_1352, candidate.field_1351, candidate.field_1350, yaw, self.method_36455());
                } else {
                    self.method_5808(candidate.field_1352, candidate.field_1351, candidate.field_1350, yaw, self.method_36455());
                }
                break;
            }
        }
        // The 10 i-frame ticks apply whether or not a free spot was found.
        grantIFrames(self, 10);
        // Read after the teleport, so arrival particles appear at the new spot, or at the old one
        // if no spot was free.
        class_243 at = self.method_19538();
        world.method_14199(class_2398.field_28013, at.field_1352, at.field_1351 + 1, at.field_1350, 20, 0.4, 0.6, 0.4, 0.02);
        world.method_43128(null, from.field_1352, from.field_1351, from.field_1350,
                class_3417.field_14941, class_3419.field_15248, 1f, 1.2f);
    }

    // ---- Synergy / imbuement --------------------------------------------

    private static final Map<net.minecraft.class_2960, net.minecraft.class_1291> CHANNEL_VISUALS = Map.of();

    private static void onSpellCast(class_3222 player, SpellSchool school, SpellCast.Action action) {
        // Only MAGIC-archetype schools imbue; null or other schools return.
        if (school == null || school.archetype != SpellSchool.Archetype.MAGIC) return;

        // Imbue weapon with this element for the next few seconds (amp = element id).
        int elem = school == SpellSchools.ARCANE ? ELEM_ARCANE
                : school == SpellSchools.FROST ? ELEM_FROST
                : school == ArcanaSchools.EARTH ? ELEM_EARTH
                : school == SpellSchools.FIRE ? ELEM_FIRE : ELEM_OTHER;
        // The element id rides on the effect's amplifier for 70 ticks.
        player.method_6092(new class_1293(ArcanaEffects.IMBUED, 70, elem, false, false, true));

        // With combat resonance, a released spell triggers a resonant burst.
        if (action == SpellCast.Action.RELEASE && player.method_6059(ArcanaEffects.RESONANCE)) {
            // The burst needs resonance from a finisher, heavy or counter within the last 50
            // ticks.
            class_3218 world = player.method_51469();
            world.method_14199(class_2398.field_17909, player.method_23317(), player.method_23318() + 1.2, player.method_23321(), 1, 0, 0, 0, 0);
            world.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1.2, player.method_23321(), 20, 0.4, 0.5, 0.4, 0.12);
            world.method_8396(null, player.method_24515(), class_3417.field_14891, class_3419.field_15248, 0.7f, 1.8f);
            // Consume resonance.
            Scheduler.later(10, () -> player.method_6016(ArcanaEffects.RESONANCE));
        }
    }

    /**
     * Amplifier values stored in IMBUED and matched by applyImbue.
     */
    public static final int ELEM_ARCANE = 0;
    public static final int ELEM_FROST = 1;
    public static final int ELEM_EARTH = 2;
    public static final int ELEM_FIRE = 3;
    public static final int ELEM_OTHER = 4;

    private static void applyImbue(class_3222 player, class_1309 target, int elem) {
        class_3218 world = player.method_51469();
        switch (elem) {
            case ELEM_ARCANE -> { // bonus arcane damage on the next tick
                // The bonus is a quarter of one rolled arcane spell power value, raised to at
                // least 1 when applied on the next tick.
                float bonus = (float) SpellPower.getSpellPower(SpellSchools.ARCANE, player).randomValue() * 0.25f;
                Scheduler.later(1, () -> {
                    if (!target.method_5805()) return;
                    target.field_6008 = 0;
                    target.method_5643(SpellDamageSource.create(SpellSchools.ARCANE, player), Math.max(1, bonus));
                    world.method_14199(class_2398.field_11208, target.method_23317(), target.method_23323(0.6), target.method_23321(), 10, 0.3, 0.3, 0.3, 0.3);
                });
            }
            case ELEM_FROST -> { // brief slow + frost
                // Amplifier 1 for 40 ticks, with the player as source.
                target.method_37222(new class_1293(net.minecraft.class_1294.field_5909, 40, 1), player);
                world.method_14199(class_2398.field_28013, target.method_23317(), target.method_23323(0.6), target.method_23321(), 12, 0.3, 0.4, 0.3, 0.02);
            }
            case ELEM_EARTH -> { // heavy stagger flinch + tremor
                // A flat 15 poise, which breaks a pool only if it is already at 15 or below, then
                // a 0.25 upward nudge 2 ticks later.
                damagePoise(target, 15f, Scheduler.now());
                Scheduler.later(2, () -> { if (target.method_5805()) { target.method_5762(0, 0.25, 0); target.field_6037 = true; } });
                world.method_14199(new net.minecraft.class_2388(net.minecraft.class_2398.field_11217, net.minecraft.class_2246.field_10253.method_9564()), target.method_23317(), target.method_23318() + 0.2, target.method_23321(), 16, 0.4, 0.1, 0.4, 0.1);
            }
            case ELEM_FIRE -> target.method_5639(3); // brief burn
            // Element ids outside 0..3 only show particles.
            default -> world.method_14199(class_2398.field_11249, target.method_23317(), target.method_23323(0.6), target.method_23321(), 6, 0.3, 0.3, 0.3, 0.02);
        }
    }

    /** Send hit feedback to the attacker, the target and the target's observers. */
    private static void sendHitFx(class_3222 attacker, class_1309 target, int hitType, boolean staggered) {
        // A set, so an attacker or victim who also tracks the target receives one packet, not two.
        java.util.Set<class_3222> receivers = new java.util.HashSet<>(
                net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(target));
        receivers.add(attacker);
        if (target instanceof class_3222 victim) receivers.add(victim);

        for (class_3222 p : receivers) {
            class_2540 buf = PacketByteBufs.create();
            // Payload is attacker id, target id, hit kind 0..3 and the stagger flag.
            buf.method_10804(attacker.method_5628());
            buf.method_10804(target.method_5628());
            buf.method_10804(hitType);
            buf.writeBoolean(staggered);
            ServerPlayNetworking.send(p, ArcanaPackets.HIT_FX, buf);
        }
    }

    /** Relay a self-animation cue to everyone tracking the player. */
    private static void broadcastAnim(class_3222 player, int anim) {
        for (class_3222 p : net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(player)) {
            // The player is skipped; only observers get the cue.
            if (p == player) continue;
            class_2540 buf = PacketByteBufs.create();
            buf.method_10804(player.method_5628());
            buf.method_10804(anim);
            ServerPlayNetworking.send(p, ArcanaPackets.PLAY_ANIM, buf);
        }
    }
}
