/*
 * Runs the server side of a melee combat layer: it answers client packets for combo progress,
 * dodges and charged heavy strikes, keeps per-player CombatState (qi pool, dodge and heavy timing,
 * combo counters), and hooks into the damage pipeline. The hooks run in the order
 * shouldCancelDamage, then bossCap and modifyDamage, then afterDamage. The resolving map carries a
 * hit kind from the place damage is requested (strike, tryHeavyStrike or modifyDamage itself) to
 * afterDamage, which uses it to choose poise damage, hitstop, qi gain and effects. tick must run
 * every server tick to regenerate and sync qi and to expire invulnerability windows and hit tags.
 * Spell casts feed in through onSpellCast, which imbues the next weapon hits with an element.
 */
package net.taltanix.arcana.combat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.WeaponRegistry;
import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.ArcanaSchools;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.cultivation.DaoPassives;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.spell.CastFx;
import net.taltanix.arcana.spell.DaoV6;
import net.taltanix.arcana.spell.DaoV9;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.spell.Wards;
import net.taltanix.arcana.spell.WeaponArts;
import net.taltanix.arcana.unique.SwordArts;
import net.taltanix.arcana.unique.UniqueSkills;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1657;
import net.minecraft.class_1890;
import net.minecraft.class_2246;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2743;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_8103;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_engine.internals.cost.SpellCooldownManager;
import net.spell_engine.internals.target.EntityRelations;
import net.spell_engine.internals.target.SpellTarget;
import net.spell_power.api.SpellDamageSource;
import net.spell_power.api.SpellPower;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

public final class CombatServer
{
    /**
     * Keyed by player UUID and filled lazily by state(); entries leave on disconnect and are also
     * pruned every 20 ticks for anyone no longer online.
     */
    private static final Map<UUID, CombatState> states = new HashMap<>();
    /**
     * UUID to the last tick (inclusive) of an invulnerability window; grants merge with max, so a
     * shorter grant never cuts an existing window short.
     */
    private static final Map<UUID, Long> iFrames = new HashMap<>();
    /**
     * Weakly keyed by the entity itself, so an entry disappears once nothing else holds the
     * entity; entries are created on the first poise hit.
     */
    private static final WeakHashMap<class_1309, Poise> poise = new WeakHashMap<>();
    // Entity id -> hit kind (0 normal, 1 finisher, 2 heavy, 3 counter) while the damage resolves.
    private static final Map<Integer, Integer> resolving = new HashMap<>();
    /**
     * Spell id being channelled to an effect that tick keeps topped up on the caster while the
     * channel lasts.
     */
    private static final Map<class_2960, class_1291> CHANNEL_VISUALS = Map.<class_2960, class_1291>of(
    );
    /**
     * bossCap limits one player hit on a boss to max(BOSS_HIT_FLOOR, max health × BOSS_HIT_SHARE):
     * 300 max health caps at 24, while 200 gives 16 and the floor raises it to 20.
     */
    public static final float BOSS_HIT_SHARE = 0.08F;
    public static final float BOSS_HIT_FLOOR = 20.0F;
    /**
     * Applied in modifyDamage only to direct melee hits by a player holding a weapon that Better
     * Combat marks as two-handed.
     */
    public static final float TWO_HANDED_MULT = 1.25F;
    /**
     * Element codes are stored as the amplifier of the IMBUED effect by onSpellCast and read back
     * by the switch in applyImbue.
     */
    public static final int ELEM_ARCANE = 0;
    public static final int ELEM_FROST = 1;
    public static final int ELEM_EARTH = 2;
    public static final int ELEM_FIRE = 3;
    public static final int ELEM_OTHER = 4;
    
    /**
     * Creates a fresh CombatState on first use, so callers never see null; a player who leaves and
     * returns starts again from the defaults.
     */
    public static CombatState state(class_1657 player) {
        return states.computeIfAbsent(player.method_5667(), u -> new CombatState());
    }
    
    /**
     * Each packet handler decodes its buffer on the network thread and defers every game-state
     * change to server.execute, so combat state is only touched on the server thread.
     */
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.COMBO_STATE, (server, player, handler, buf, sender) -> {
            // The first two varints are required; each later field is read only while bytes
            // remain, so a shorter packet falls back to "", false, 0 and false.
            final int current = buf.method_10816();
            final int total = buf.method_10816();
            final String anim = buf.isReadable() ? buf.method_10800(128) : "";
            final boolean heavy = buf.isReadable() && buf.readBoolean();
            final int dir = buf.isReadable() ? buf.method_10816() : 0;
            final boolean air = buf.isReadable() && buf.readBoolean();
            server.execute(() -> {
                // The direction is clamped to 0..4 before it reaches MartialMoves.
                MartialMoves.onSwing(player, heavy, class_3532.method_15340(dir, 0, 4), air);
                // A swing counts as the finisher only on the last swing of a combo of at least
                // two: current 3 of total 3 is true, 1 of 1 is false.
                CastFx.swing(player, anim, total >= 2 && current == total);
                SwordArts.onSwing(player, current, total >= 2 && current == total);
                final CombatState s = state(player);
                // Both counters are clamped to 0..16; comboStamp is what isFinisher checks to
                // require a report within the last 20 ticks.
                s.comboCurrent = class_3532.method_15340(current, 0, 16);
                s.comboTotal = class_3532.method_15340(total, 0, 16);
                s.comboStamp = Scheduler.now();
                return;
            });
            return;
        });
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.DODGE, (server, player, handler, buf, sender) -> {
            final int anim = buf.method_10816();
            // The animation id is clamped to 0..3 inside tryDodge before it is broadcast.
            server.execute(() -> tryDodge(player, anim));
            return;
        });
        // Heavy start and strike carry no payload; timing is measured on the server from
        // heavyStart.
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.HEAVY_START, (server, player, handler, buf, sender) -> server.execute(() -> tryHeavyStart(player)));
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.HEAVY_STRIKE, (server, player, handler, buf, sender) -> server.execute(() -> tryHeavyStrike(player)));
        // Only server players and only RELEASE or CHANNEL actions reach onSpellCast; Parry is told
        // only about releases.
        SpellEvents.SPELL_CAST.register(args -> {
            final class_1657 caster = args.caster();
            if (caster instanceof class_3222) {
                final class_3222 player = (class_3222)caster;
                if (args.action() == SpellCast.Action.RELEASE || args.action() == SpellCast.Action.CHANNEL) {
                    onSpellCast(player, args.spell().comp_349().school, args.action());
                    if (args.action() == SpellCast.Action.RELEASE) {
                        Parry.onSpellCast(player);
                    }
                }
            }
            return;
        });
    }
    
    public static void tick(final MinecraftServer server) {
        final long now = Scheduler.now();
        for (class_3222 player : server.method_3760().method_14571()) {
            final CombatState s = state(player);
            final SpellCast.Process process = ((SpellCaster.Player)player).getSpellCastProcess();
            // With no active cast process, or a spell id with no entry, nothing is applied.
            final class_1291 channelVisual = (process == null) ? null : CombatServer.CHANNEL_VISUALS.get(process.id());
            if (channelVisual != null) {
                final class_1293 fan = player.method_6112(channelVisual);
                // Re-applies an 8-tick, hidden instance whenever none is present or method_5584 is
                // under 4, keeping the effect continuous while the channel goes on.
                if (fan == null || fan.method_5584() < 4) {
                    player.method_6092(new class_1293(channelVisual, 8, 0, false, false, false));
                }
            }
            // Qi regenerates only once QI_REGEN_DELAY ticks have passed since the last spend, and
            // never beyond QI_MAX.
            if (now - s.lastQiSpend > CombatConfig.QI_REGEN_DELAY && s.qi < CombatConfig.QI_MAX) {
                s.qi = Math.min(CombatConfig.QI_MAX, s.qi + CombatConfig.QI_REGEN_PER_TICK);
            }
            // reachedFull forces a sync when qi tops out by less than 1: lastSentQi 99.5 rising to
            // a max of 100 changes by only 0.5, yet the client still gets the exact full value.
            final boolean reachedFull = s.qi == CombatConfig.QI_MAX && s.lastSentQi != CombatConfig.QI_MAX;
            // Otherwise a sync is sent on a change of at least 1 or after 40 ticks without one,
            // which bounds packet traffic while regen is ticking.
            if (Math.abs(s.qi - s.lastSentQi) >= 1.0f || reachedFull || now - s.lastSyncTick > 40L) {
                syncQi(player, s);
            }
        }
        // hasIFrames treats the end tick as inclusive, so an entry is only dropped once its end
        // tick is strictly in the past.
        iFrames.values().removeIf(until -> until < now);
        // Hit tags are meant to live only within one damage resolution, so none carry over into
        // the next tick.
        resolving.clear();
        // Once every 20 ticks, states of players no longer in the player list are dropped, in case
        // onDisconnect was not reached.
        if (now % 20L == 0L) {
            final HashSet<UUID> online = new HashSet<UUID>();
            server.method_3760().method_14571().forEach(p -> online.add(p.method_5667()));
            states.keySet().retainAll(online);
        }
    }
    
    public static void onDisconnect(class_3222 player) {
        states.remove(player.method_5667());
    }

    /**
     * Empties every shared map at once; any player or entity seen afterwards starts from fresh
     * state.
     */
    public static void clear() {
        states.clear();
        iFrames.clear();
        poise.clear();
        resolving.clear();
    }

    /**
     * Sends current and maximum qi as two floats, then records what was sent and when, which
     * drives the throttle in tick.
     */
    static void syncQi(class_3222 player, CombatState s) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeFloat(s.qi);
        buf.writeFloat(CombatConfig.QI_MAX);
        ServerPlayNetworking.send(player, ArcanaPackets.QI_SYNC, buf);
        s.lastSentQi = s.qi;
        s.lastSyncTick = Scheduler.now();
    }
    
    /**
     * Spending is all-or-nothing. Players for whom method_7337 is true always succeed without
     * paying and without restarting the regen delay.
     */
    static boolean spendQi(class_1657 player, float cost) {
        final CombatState s = state(player);
        if (player.method_7337()) {
            return true;
        }
        if (s.qi < cost) {
            return false;
        }
        s.qi -= cost;
        s.lastQiSpend = Scheduler.now();
        return true;
    }
    
    /**
     * Clamps at QI_MAX and leaves lastQiSpend alone, so gains never delay regen; the client learns
     * the new value through tick's sync.
     */
    public static void gainQi(class_1657 player, float amount) {
        final CombatState s = state(player);
        s.qi = Math.min(CombatConfig.QI_MAX, s.qi + amount);
    }
    
    /**
     * A player is impaired while staggered, when method_7325 is true, or when method_5805 is
     * false; any of these blocks dodges and heavy strikes.
     */
    static boolean impaired(class_1657 player) {
        return player.method_6059(ArcanaEffects.STAGGER) || player.method_7325() || !player.method_5805();
    }
    
    /**
     * Example: a window ending at tick 110 and a new grant of 5 at tick 100 gives max(110, 105),
     * so the window still ends at 110.
     */
    public static void grantIFrames(class_1309 entity, int ticks) {
        iFrames.merge(entity.method_5667(), Scheduler.now() + ticks, Math::max);
    }
    
    public static boolean hasIFrames(class_1309 entity) {
        final Long until = iFrames.get(entity.method_5667());
        return until != null && until >= Scheduler.now();
    }
    
    /**
     * Validation comes before payment, so a dodge refused for impairment or cooldown costs
     * nothing. A refused payment still resyncs qi so the client's own estimate is corrected.
     */
    private static void tryDodge(class_3222 player, int anim) {
        final CombatState s = state(player);
        final long now = Scheduler.now();
        if (impaired(player) || now - s.dodgeStart < CombatConfig.DODGE_COOLDOWN) {
            return;
        }
        if (!spendQi(player, CombatConfig.DODGE_COST)) {
            syncQi(player, s);
            return;
        }
        s.dodgeStart = now;
        // Clearing perfectUsed lets each new dodge yield one more perfect dodge in
        // shouldCancelDamage.
        s.perfectUsed = false;
        grantIFrames(player, CombatConfig.DODGE_IFRAMES);
        final class_3218 world = player.method_51469();
        world.method_14199(class_2398.field_11204, player.method_23317(), player.method_23318() + 0.5, player.method_23321(), 8, 0.3, 0.3, 0.3, 0.02);
        world.method_8396(null, player.method_24515(), class_3417.field_14869, class_3419.field_15248, 0.5f, 1.6f);
        broadcastAnim(player, class_3532.method_15340(anim, 0, 3));
        syncQi(player, s);
    }
    
    /**
     * A new charge is refused during the heavy cooldown or while an earlier charge is still within
     * HEAVY_STRIKE_MAX; a charge older than that counts as abandoned and can be restarted.
     */
    private static void tryHeavyStart(class_3222 player) {
        final CombatState s = state(player);
        final long now = Scheduler.now();
        if (impaired(player) || now < s.heavyCooldownUntil) {
            return;
        }
        if (s.heavyStart >= 0L && now - s.heavyStart <= CombatConfig.HEAVY_STRIKE_MAX) {
            return;
        }
        if (!spendQi(player, CombatConfig.HEAVY_COST)) {
            syncQi(player, s);
            return;
        }
        s.heavyStart = now;
        // Animation 4 marks the heavy windup; dodge animations are clamped to 0..3, so the two
        // never collide.
        broadcastAnim(player, 4);
        Parry.onHeavyStart(player, CombatConfig.HEAVY_STRIKE_MAX);
        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_21866, class_3419.field_15248, 0.8f, 0.6f);
        syncQi(player, s);
    }
    
    /**
     * The charge is consumed before the timing is validated, so a release that comes too early,
     * too late or while impaired wastes the qi already paid in tryHeavyStart and starts no
     * cooldown.
     */
    private static void tryHeavyStrike(class_3222 player) {
        final CombatState s = state(player);
        final long now = Scheduler.now();
        if (s.heavyStart < 0L) {
            return;
        }
        final long elapsed = now - s.heavyStart;
        s.heavyStart = -1L;
        if (elapsed < CombatConfig.HEAVY_STRIKE_MIN || elapsed > CombatConfig.HEAVY_STRIKE_MAX || impaired(player)) {
            return;
        }
        s.heavyCooldownUntil = now + CombatConfig.HEAVY_COOLDOWN;
        final class_3218 world = player.method_51469();
        final class_243 look = player.method_5828(1.0f);
        // The look vector is flattened to the horizontal so that pitch does not affect the arc
        // test.
        final class_243 flatLook = new class_243(look.field_1352, 0.0, look.field_1350).method_1029();
        final class_243 eye = player.method_33571();
        // The search box grows by the heavy reach horizontally but only 1 block vertically; the
        // exact distance and arc tests below do the real filtering.
        final class_238 box = player.method_5829().method_1009(CombatConfig.HEAVY_REACH, 1.0, CombatConfig.HEAVY_REACH);
        float base = (float)player.method_26825(class_5134.field_23721);
        boolean any = false;
        final List<class_1309> targets = world.method_8390(class_1309.class, box, e -> e != player && e.method_5805() && e.method_5732());
        for (class_1309 target : targets) {
            final class_243 to = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0).method_1020(eye);
            // Distance runs from the eye to the target's mid-height, with half the target's width
            // added so wide targets can be reached at their edge.
            if (to.method_1033() > CombatConfig.HEAVY_REACH + target.method_17681() * 0.5) {
                continue;
            }
            final class_243 flatTo = new class_243(to.field_1352, 0.0, to.field_1350);
            // A target is skipped when its horizontal direction's dot product with the look is
            // below HEAVY_ARC_COS; targets almost straight above or below (flat length squared at
            // most 0.01) skip the arc test.
            if (flatTo.method_1027() > 0.01 && flatTo.method_1029().method_1026(flatLook) < CombatConfig.HEAVY_ARC_COS) {
                continue;
            }
            // method_6057 must pass and EntityRelations must allow a direct harmful action, so
            // friendly or protected targets are skipped.
            if (!player.method_6057(target)) {
                continue;
            }
            if (!EntityRelations.actionAllowed(SpellTarget.FocusMode.DIRECT, SpellTarget.Intent.HARMFUL, player, target)) {
                continue;
            }
            final float enchant = class_1890.method_8218(player.method_6047(), target.method_6046());
            // The enchantment bonus is added before the multiplier: base 7, bonus 1.25 and a
            // multiplier of 1.5 would deal 12.375.
            final float amount = (base + enchant) * CombatConfig.HEAVY_DAMAGE_MULT;
            // The HIT_HEAVY tag is set before the damage call so modifyDamage and afterDamage
            // treat the hit as heavy; field_6008 is reset beforehand, as in strike.
            CombatServer.resolving.put(target.method_5628(), ArcanaPackets.HIT_HEAVY);
            target.field_6008 = 0;
            if (!target.method_5643(world.method_48963().method_48802(player), amount)) {
                CombatServer.resolving.remove(target.method_5628());
            }
            // any is set for every target that passed the filters, whether or not its damage call
            // succeeded.
            any = true;
        }
        if (!player.method_6047().method_7960()) {
            // With an item in hand, method_7956 is called with 2 when any target was struck and 1
            // for a whiff.
            player.method_6047().method_7956(any ? 2 : 1, player, p -> p.method_20235(class_1304.field_6173));
        }
        // Effects play 1.8 blocks ahead of the player's feet along the flattened look, whether or
        // not anything was hit.
        final class_243 impact = player.method_19538().method_1019(flatLook.method_1021(1.8));
        world.method_14199(class_2398.field_11236, impact.field_1352, impact.field_1351 + 0.3, impact.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
        world.method_14199(class_2398.field_11204, impact.field_1352, impact.field_1351 + 0.1, impact.field_1350, 14, 0.8, 0.05, 0.8, 0.05);
        world.method_14199(class_2398.field_11227, impact.field_1352, impact.field_1351 + 1.0, impact.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
        world.method_43128(null, impact.field_1352, impact.field_1351, impact.field_1350, class_3417.field_15152, class_3419.field_15248, 0.45f, 1.5f);
        world.method_43128(null, impact.field_1352, impact.field_1351, impact.field_1350, class_3417.field_14833, class_3419.field_15248, 0.35f, 0.5f);
    }
    
    /**
     * Lets other classes deal damage with a chosen hit kind: the kind is tagged before the damage
     * call so modifyDamage keeps it instead of deciding its own. Returns false without tagging
     * when relations forbid the hit.
     */
    static boolean strike(class_3222 player, class_1309 target, float amount, int kind) {
        if (!EntityRelations.actionAllowed(SpellTarget.FocusMode.DIRECT, SpellTarget.Intent.HARMFUL, player, target)) {
            return false;
        }
        resolving.put(target.method_5628(), kind);
        target.field_6008 = 0;
        final boolean ok = target.method_5643(player.method_51469().method_48963().method_48802(player), amount);
        if (!ok) {
            resolving.remove(target.method_5628());
        }
        return ok;
    }
    
    static void broadcastMoveName(class_3222 player, String key) {
        // 2304 is 48 squared, so each player within 48 blocks gets the packet, including the
        // player itself at distance 0.
        for (class_3222 other : player.method_51469().method_18766(o -> o.method_5858(player) < 2304.0)) {
            final class_2540 buf = PacketByteBufs.create();
            buf.method_10804(player.method_5628());
            buf.method_10814(key);
            ServerPlayNetworking.send(other, ArcanaPackets.MOVE_NAME, buf);
        }
    }
    
    /**
     * Damage carrying the field_42242 tag can never be evaded; otherwise only sources with a
     * causing entity (method_5529) or a direct one (method_5526) can be, so entity-less damage
     * always goes through.
     */
    private static boolean evadable(class_1282 source) {
        if (source.method_48789(class_8103.field_42242)) {
            return false;
        }
        return source.method_5529() != null || source.method_5526() != null;
    }
    
    /**
     * Parry is checked first and even for sources that cannot be evaded. Cloud Veil is used up by
     * the first evadable hit from another living entity. With active i-frames every evadable hit
     * is cancelled; a perfect dodge also needs a living attacker other than the player, hitting
     * within PERFECT_WINDOW of the dodge, once per dodge.
     */
    public static boolean shouldCancelDamage(class_1309 target, class_1282 source, float amount) {
        if (Parry.tryCancel(target, source, amount)) {
            return true;
        }
        if (!evadable(source)) {
            return false;
        }
        if (target.method_6059(ArcanaEffects.CLOUD_VEIL) && source.method_5529() instanceof class_1309) {
            final class_1309 attacker = (class_1309)source.method_5529();
            if (attacker != target) {
                target.method_6016(ArcanaEffects.CLOUD_VEIL);
                cloudVeilBlink(target, attacker);
                return true;
            }
        }
        if (!hasIFrames(target)) {
            return false;
        }
        if (target instanceof class_3222) {
            final class_3222 player = (class_3222)target;
            final CombatState s = state(player);
            final long sinceDodge = Scheduler.now() - s.dodgeStart;
            if (!s.perfectUsed && sinceDodge <= CombatConfig.PERFECT_WINDOW && source.method_5529() instanceof class_1309) {
                final class_1309 attacker = (class_1309)source.method_5529();
                if (attacker != player) {
                    s.perfectUsed = true;
                    perfectDodge(player, attacker);
                }
            }
        }
        return true;
    }
    
    /**
     * Applies only when a player caused the hit and the source is neither of the two excluded
     * damage types; the cap only lowers damage, never raises it.
     */
    public static float bossCap(class_1309 target, class_1282 source, float amount) {
        if (!(source.method_5529() instanceof class_1657) || source.method_49708(class_8111.field_42347) || source.method_49708(class_8111.field_44869)) {
            return amount;
        }
        if (!DaoV6.isBoss(target)) {
            return amount;
        }
        return Math.min(amount, Math.max(BOSS_HIT_FLOOR, target.method_6063() * BOSS_HIT_SHARE));
    }
    
    /**
     * Modifiers run in a fixed order, and a ward that reduces damage to zero or below ends the
     * chain at once, skipping every later modifier.
     */
    public static float modifyDamage(class_1309 target, class_1282 source, float amount) {
        amount = Wards.modify(target, source, amount);
        if (amount <= 0.0f) {
            return 0.0f;
        }
        amount = Parry.modify(target, source, amount);
        amount = DaoV6.modify(target, source, amount);
        amount = DaoV9.modify(target, source, amount);
        amount = DaoPassives.modify(target, source, amount);
        amount = UniqueSkills.modify(target, source, amount);
        amount = WeaponArts.modify(target, source, amount);
        if (!(source.method_5529() instanceof class_3222)) {
            return amount;
        }
        final class_3222 player = (class_3222)source.method_5529();
        // Melee bonuses need the player as the direct source and the field_42320 damage type, so
        // projectiles and spells from the same player skip them.
        if (source.method_5526() != player || !source.method_49708(class_8111.field_42320)) {
            return amount;
        }
        if (isTwoHanded(player)) {
            amount *= TWO_HANDED_MULT;
        }
        final CombatState s = state(player);
        // A kind already tagged by strike or a heavy strike wins; after that a heavy-swing window,
        // then the finisher test. Only a finisher decided here gets FINISHER_DAMAGE_MULT.
        int kind = resolving.getOrDefault(target.method_5628(), -1);
        if (kind < 0 && Scheduler.now() <= s.heavySwingUntil) {
            kind = ArcanaPackets.HIT_HEAVY;
        }
        if (kind < 0) {
            kind = (isFinisher(s) ? 1 : 0);
            if (kind == 1) {
                amount *= CombatConfig.FINISHER_DAMAGE_MULT;
            }
        }
        // Counter stance is used up by the next melee hit, multiplies damage and overrides any
        // other kind with 3 (counter).
        if (player.method_6059(ArcanaEffects.COUNTER_STANCE)) {
            player.method_6016(ArcanaEffects.COUNTER_STANCE);
            amount *= CombatConfig.COUNTER_DAMAGE_MULT;
            kind = 3;
        }
        // The staggered bonus stacks on top of the other multipliers.
        if (target.method_6059(ArcanaEffects.STAGGER)) {
            amount *= CombatConfig.STAGGERED_DAMAGE_MULT;
        }
        // The chosen kind is written back so afterDamage can read it in the same damage
        // resolution.
        resolving.put(target.method_5628(), kind);
        return amount;
    }
    
    public static boolean isTwoHanded(class_1657 player) {
        final WeaponAttributes attrs = WeaponRegistry.getAttributes(player.method_6047());
        // Items without Better Combat attributes count as one-handed.
        return attrs != null && attrs.isTwoHanded();
    }
    
    /**
     * The combo must be on its last swing of at least two, reported within 20 ticks, and at least
     * total − 1 hits must have landed in the last 60 ticks: a 3-swing combo needs 2 recent hits,
     * so whiffed earlier swings deny the finisher.
     */
    private static boolean isFinisher(CombatState s) {
        final long now = Scheduler.now();
        if (s.comboTotal < 2 || s.comboCurrent != s.comboTotal || now - s.comboStamp > 20L) {
            return false;
        }
        int recent = 0;
        for (long t : s.recentHits) {
            if (now - t <= 60L) {
                ++recent;
            }
        }
        return recent >= s.comboTotal - 1;
    }
    
    public static void afterDamage(class_1309 target, class_1282 source, float amount, boolean success) {
        // The tag is removed before any early return, so failed or untagged hits never leave one
        // behind.
        final Integer kindBoxed = resolving.remove(target.method_5628());
        if (!success) {
            return;
        }
        // Hits without a tag (anything modifyDamage did not classify and strike did not tag) and
        // hits not caused by a server player get none of the effects below.
        if (kindBoxed == null) {
            return;
        }
        if (!(source.method_5529() instanceof class_3222)) {
            return;
        }
        final int kind = kindBoxed;
        final class_3222 player = (class_3222)source.method_5529();
        // Two-handed hits on non-bosses add a fixed horizontal knockback of 0.45 via method_6005,
        // skipped when the two are almost on the same spot.
        if (isTwoHanded(player) && !DaoV6.isBoss(target)) {
            class_243 away = target.method_19538().method_1020(player.method_19538()).method_18805(1.0, 0.0, 1.0);
            if (away.method_1027() > 1.0E-4) {
                target.method_6005(0.45, -away.field_1352, -away.field_1350);
            }
        }
        // Cultivation weight: heavy 2.5, finisher or counter 2, normal 1.
        Cultivation.weaponHit(player, (kind == 2) ? 2.5f : ((kind == 1 || kind == 3) ? 2.0f : 1.0f));
        final CombatState s = state(player);
        final long now = Scheduler.now();
        // Only the 12 newest hit ticks are kept; isFinisher counts them.
        s.recentHits.addLast(now);
        while (s.recentHits.size() > 12) {
            s.recentHits.removeFirst();
        }
        if (kind == 1) {
            // Resetting the combo stops the following hits from also counting as finishers until
            // the client reports a new combo state.
            s.comboCurrent = 0;
        }
        // Poise damage for a 6-damage hit: 8 + 9 = 17; a finisher makes 42.5, a heavy 68, and a
        // counter's 10000 always breaks poise unless the target is already staggered.
        float poiseDamage = 8.0f + amount * 1.5f;
        switch (kind) {
            case 1: {
                poiseDamage *= 2.5f;
                break;
            }
            case 2: {
                poiseDamage *= 4.0f;
                break;
            }
            case 3: {
                poiseDamage = 10000.0f;
                break;
            }
        }
        final boolean staggered = damagePoise(target, poiseDamage, now);
        final boolean big = kind == 2 || kind == 3;
        // Heavy and counter hits share the strongest push, lift and hitstop; finishers get a
        // middle tier; normal hits get hitstop only.
        final double push = big ? 0.9 : ((kind == 1) ? 0.55 : 0.0);
        final double lift = big ? 0.35 : ((kind == 1) ? 0.22 : 0.0);
        final int stop = big ? CombatConfig.HITSTOP_HEAVY : ((kind == 1) ? CombatConfig.HITSTOP_FINISHER : CombatConfig.HITSTOP_NORMAL);
        hitStop(target, player, stop, push, lift);
        WeaponFeel.impact(player, target, kind);
        // Counters (kind 3) earn the normal QI_ON_HIT, since only finishers and heavies have their
        // own amounts.
        gainQi(player, (kind == 1) ? CombatConfig.QI_ON_FINISHER : ((kind == 2) ? CombatConfig.QI_ON_HEAVY : CombatConfig.QI_ON_HIT));
        if (kind != 0) {
            // Any non-normal hit grants Resonance, which a later spell release in onSpellCast uses
            // up.
            player.method_6092(new class_1293(ArcanaEffects.RESONANCE, CombatConfig.RESONANCE_TICKS, 0, false, false, true));
        }
        final class_1293 imbue = player.method_6112(ArcanaEffects.IMBUED);
        if (imbue != null && target.method_5805()) {
            // The effect's amplifier is the element code chosen in onSpellCast; a target killed by
            // the hit gets no imbue.
            applyImbue(player, target, imbue.method_5578());
        }
        sendHitFx(player, target, kind, staggered);
    }
    
    /**
     * Used only to pick the stagger duration; this check is separate from DaoV6.isBoss, which
     * decides the boss cap and two-handed knockback.
     */
    private static boolean isBoss(final class_1309 e) {
        return e instanceof class_1528 || e instanceof class_1510 || e.method_6063() >= 150.0f;
    }
    
    /**
     * Players have a flat 45. Others get 20 + 0.6 × max health + 2 × the field_23724 attribute: 20
     * health and 0 gives 32, 100 health and 4 gives 88.
     */
    private static float maxPoise(final class_1309 e) {
        if (e instanceof class_1657) {
            return 45.0f;
        }
        return 20.0f + e.method_6063() * 0.6f + (float)e.method_26825(class_5134.field_23724) * 2.0f;
    }
    
    /**
     * After 60 ticks without a hit, poise regains 0.5 per tick beyond those 60: a hit 100 ticks
     * after the last restores 20. lastHit moves on even during a stagger, but staggered targets
     * take no poise damage, so a stagger cannot be chained. On a break, poise refills and STAGGER
     * is applied for the boss or normal duration.
     */
    private static boolean damagePoise(final class_1309 target, final float amount, final long now) {
        final Poise p = CombatServer.poise.computeIfAbsent(target, e -> {
            final Poise n = new Poise();
            n.max = maxPoise(e);
            n.value = n.max;
            n.lastHit = now;
            return n;
        });
        if (now - p.lastHit > 60L) {
            p.value = Math.min(p.max, p.value + (now - p.lastHit - 60L) * 0.5f);
        }
        p.lastHit = now;
        if (target.method_6059(ArcanaEffects.STAGGER)) {
            return false;
        }
        p.value -= amount;
        if (p.value > 0.0f) {
            return false;
        }
        p.value = p.max;
        final int ticks = isBoss(target) ? CombatConfig.STAGGER_TICKS_BOSS : CombatConfig.STAGGER_TICKS;
        target.method_6092(new class_1293(ArcanaEffects.STAGGER, ticks, 0, false, true, true));
        if (target.method_37908() instanceof class_3218) {
            final class_3218 world = (class_3218)target.method_37908();
            world.method_14199(class_2398.field_11205, target.method_23317(), target.method_23323(0.9), target.method_23321(), 20, 0.4, 0.3, 0.4, 0.3);
            world.method_8396(null, target.method_24515(), class_3417.field_15239, class_3419.field_15248, 1.0f, 0.7f);
        }
        return true;
    }
    
    public static float poiseFraction(final class_1309 target) {
        final Poise p = CombatServer.poise.get(target);
        // Entities never hit for poise report full poise (1).
        return (p == null) ? 1.0f : (p.value / p.max);
    }
    
    private static void hitStop(final class_1309 target, final class_1657 attacker, final int ticks, final double push, final double lift) {
        class_243 away = target.method_19538().method_1020(attacker.method_19538());
        away = new class_243(away.field_1352, 0.0, away.field_1350);
        // Direction is horizontal from attacker to target; when they overlap, the attacker's
        // flattened look is used instead.
        away = ((away.method_1027() < 1.0E-4) ? attacker.method_5828(1.0f).method_18805(1.0, 0.0, 1.0).method_1029() : away.method_1029());
        // Push and lift are scaled by 1 minus the field_23718 attribute, so a value of 1 cancels
        // the extra motion entirely.
        final double resist = 1.0 - target.method_26825(class_5134.field_23718);
        final class_243 extra = away.method_1021(push * resist).method_1031(0.0, lift * resist, 0.0);
        // Players are never frozen; they only get the extra motion one tick later, with a
        // class_2743 packet so their client applies it, and none at all when push is 0.
        if (target instanceof class_3222) {
            final class_3222 victim = (class_3222)target;
            if (push > 0.0) {
                Scheduler.later(1, () -> {
                    victim.method_5762(extra.field_1352, extra.field_1351, extra.field_1350);
                    victim.field_13987.method_14364(new class_2743(victim));
                    return;
                });
            }
            return;
        }
        // Other targets have their motion captured now, held at class_243.field_1353 for each tick
        // of the stop, then restored with the extra push added; a target that dies meanwhile is
        // left alone.
        final class_243 stored = target.method_18798();
        for (int i = 0; i < ticks; ++i) {
            Scheduler.later(i + 1, () -> {
                if (target.method_5805()) {
                    target.method_18799(class_243.field_1353);
                    target.field_6037 = true;
                }
                return;
            });
        }
        Scheduler.later(ticks + 1, () -> {
            if (!target.method_5805()) {
                return;
            }
            else {
                target.method_18799(stored.method_1019(extra));
                target.field_6037 = true;
                return;
            }
        });
    }
    
    private static void perfectDodge(class_3222 player, class_1309 attacker) {
        // The attacker gets Flowing Mist credited to the player, and the player gets Counter
        // Stance, which modifyDamage spends on the next melee hit as a counter.
        attacker.method_37222(new class_1293(ArcanaEffects.FLOWING_MIST, CombatConfig.FLOWING_MIST_TICKS, 0, false, true, true), player);
        player.method_6092(new class_1293(ArcanaEffects.COUNTER_STANCE, CombatConfig.COUNTER_TICKS, 0, false, false, true));
        gainQi(player, CombatConfig.QI_ON_PERFECT_DODGE);
        refundCooldowns(player, CombatConfig.PERFECT_DODGE_COOLDOWN_REFUND);
        final class_3218 world = player.method_51469();
        world.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 24, 0.5, 0.6, 0.5, 0.08);
        world.method_14199(class_2398.field_11204, attacker.method_23317(), attacker.method_23318() + 1.0, attacker.method_23321(), 16, 0.4, 0.5, 0.4, 0.02);
        world.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.6f, 1.4f);
        world.method_8396(null, player.method_24515(), class_3417.field_14941, class_3419.field_15248, 0.8f, 1.8f);
        // Only the dodging player is sent the attacker's entity id.
        final class_2540 buf = PacketByteBufs.create();
        buf.method_10804(attacker.method_5628());
        ServerPlayNetworking.send(player, ArcanaPackets.PERFECT_DODGE, buf);
    }
    
    /**
     * Takes ticks off each spell on cooldown, never below zero; ids missing from the registry are
     * skipped. Any exception ends the refund early and is only logged at debug, so some spells may
     * already be refunded.
     */
    private static void refundCooldowns(class_3222 player, int ticks) {
        try {
            final SpellCooldownManager manager = ((SpellCaster.Player)player).getCooldownManager();
            final class_2378<Spell> registry = SpellRegistry.from(player.method_37908());
            for (class_2960 id : manager.spellsOnCooldown()) {
                registry.method_40264(class_5321.method_29179(SpellRegistry.KEY, id)).ifPresent(entry -> {
                    final int left = manager.getCooldownDuration(entry);
                    if (left > 0) {
                        manager.setDurationLeft(entry, Math.max(0, left - ticks));
                    }
                    return;
                });
            }
            manager.update(true);
        }
        catch (Exception e) {
            ArcanaMod.LOG.debug("Cooldown refund skipped", e);
        }
    }
    
    /**
     * The destination is behind the attacker, opposite its flattened look, half its width plus 1.4
     * out: a 0.6-wide attacker puts it 1.7 blocks back. A vertical look falls back to +Z.
     */
    private static void cloudVeilBlink(class_1309 self, class_1309 attacker) {
        if (!(self.method_37908() instanceof class_3218)) {
            return;
        }
        final class_3218 world = (class_3218)self.method_37908();
        final class_243 from = self.method_19538();
        class_243 behind = attacker.method_5828(1.0f).method_18805(-1.0, 0.0, -1.0);
        if (behind.method_1027() < 1.0E-4) {
            behind = new class_243(0.0, 0.0, 1.0);
        }
        final class_243 dest = attacker.method_19538().method_1019(behind.method_1029().method_1021(attacker.method_17681() * 0.5 + 1.4));
        world.method_14199(class_2398.field_11204, from.field_1352, from.field_1351 + 1.0, from.field_1350, 30, 0.4, 0.7, 0.4, 0.03);
        // Try up to two blocks higher for a free spot behind the attacker.
        for (int dy = 0; dy <= 2; ++dy) {
            final class_243 candidate = dest.method_1031(0.0, dy, 0.0);
            final class_238 box = self.method_5829().method_997(candidate.method_1020(self.method_19538()));
            if (world.method_8587(self, box)) {
                // Yaw comes from atan2 of the offset to the attacker, converted to degrees and
                // shifted by 90, so the blinker ends up facing the attacker.
                final float yaw = (float)(class_3532.method_15349(attacker.method_23321() - candidate.field_1350, attacker.method_23317() - candidate.field_1352) * 180.0 / 3.141592653589793) - 90.0f;
                if (self instanceof class_3222) {
                    final class_3222 player = (class_3222)self;
                    // Players are moved through their network handler with method_14363, other
                    // entities with method_5808.
                    player.field_13987.method_14363(candidate.field_1352, candidate.field_1351, candidate.field_1350, yaw, self.method_36455());
                }
                else {
                    self.method_5808(candidate.field_1352, candidate.field_1351, candidate.field_1350, yaw, self.method_36455());
                }
                break;
            }
        }
        // The 10 i-frame ticks and effects apply even when no free spot was found and the entity
        // stayed put.
        grantIFrames(self, 10);
        final class_243 at = self.method_19538();
        world.method_14199(class_2398.field_28013, at.field_1352, at.field_1351 + 1.0, at.field_1350, 20, 0.4, 0.6, 0.4, 0.02);
        world.method_43128(null, from.field_1352, from.field_1351, from.field_1350, class_3417.field_14941, class_3419.field_15248, 1.0f, 1.2f);
    }
    
    /**
     * Only MAGIC-archetype schools imbue. Arcane, Frost, Earth and Fire map to their codes and any
     * other magic school to ELEM_OTHER; both channel ticks and releases refresh IMBUED.
     */
    private static void onSpellCast(class_3222 player, SpellSchool school, SpellCast.Action action) {
        if (school == null || school.archetype != SpellSchool.Archetype.MAGIC) {
            return;
        }
        final int elem = (school == SpellSchools.ARCANE) ? ELEM_ARCANE : ((school == SpellSchools.FROST) ? ELEM_FROST : ((school == ArcanaSchools.EARTH) ? ELEM_EARTH : ((school == SpellSchools.FIRE) ? ELEM_FIRE : ELEM_OTHER)));
        player.method_6092(new class_1293(ArcanaEffects.IMBUED, CombatConfig.IMBUE_TICKS, elem, false, false, true));
        // A release while Resonance is active plays a burst, then removes Resonance 10 ticks
        // later.
        if (action == SpellCast.Action.RELEASE && player.method_6059(ArcanaEffects.RESONANCE)) {
            final class_3218 world = player.method_51469();
            world.method_14199(class_2398.field_17909, player.method_23317(), player.method_23318() + 1.2, player.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
            world.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1.2, player.method_23321(), 20, 0.4, 0.5, 0.4, 0.12);
            world.method_8396(null, player.method_24515(), class_3417.field_14891, class_3419.field_15248, 0.7f, 1.8f);
            Scheduler.later(10, () -> player.method_6016(ArcanaEffects.RESONANCE));
        }
    }
    
    /**
     * Arcane adds 25% of a rolled arcane spell power (at least 1) as spell damage one tick later,
     * outside the current damage event. Frost applies field_5909 for 40 ticks at amplifier 1.
     * Earth deals 15 poise damage and a small upward push after 2 ticks. Fire calls
     * method_5639(3). Any other code only shows particles.
     */
    private static void applyImbue(final class_3222 player, final class_1309 target, final int elem) {
        final class_3218 world = player.method_51469();
        switch (elem) {
            case ELEM_ARCANE: {
                final float bonus = (float)SpellPower.getSpellPower(SpellSchools.ARCANE, player).randomValue() * 0.25f;
                Scheduler.later(1, () -> {
                    if (!target.method_5805()) {
                        return;
                    }
                    else {
                        target.field_6008 = 0;
                        target.method_5643(SpellDamageSource.create(SpellSchools.ARCANE, player), Math.max(1.0f, bonus));
                        world.method_14199(class_2398.field_11208, target.method_23317(), target.method_23323(0.6), target.method_23321(), 10, 0.3, 0.3, 0.3, 0.3);
                        return;
                    }
                });
                break;
            }
            case ELEM_FROST: {
                target.method_37222(new class_1293(class_1294.field_5909, 40, 1), player);
                world.method_14199(class_2398.field_28013, target.method_23317(), target.method_23323(0.6), target.method_23321(), 12, 0.3, 0.4, 0.3, 0.02);
                break;
            }
            case ELEM_EARTH: {
                damagePoise(target, 15.0f, Scheduler.now());
                Scheduler.later(2, () -> {
                    if (target.method_5805()) {
                        target.method_5762(0.0, 0.25, 0.0);
                        target.field_6037 = true;
                    }
                    return;
                });
                world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10253.method_9564()), target.method_23317(), target.method_23318() + 0.2, target.method_23321(), 16, 0.4, 0.1, 0.4, 0.1);
                break;
            }
            case ELEM_FIRE: {
                target.method_5639(3);
                break;
            }
            default: {
                world.method_14199(class_2398.field_11249, target.method_23317(), target.method_23323(0.6), target.method_23321(), 6, 0.3, 0.3, 0.3, 0.02);
                break;
            }
        }
    }
    
    private static void sendHitFx(final class_3222 attacker, final class_1309 target, final int kind, final boolean staggered) {
        // A set, so the attacker or a player target who is also tracking gets the packet once;
        // payload is attacker id, target id, kind and the stagger flag.
        final HashSet<class_3222> receivers = new HashSet<class_3222>(PlayerLookup.tracking(target));
        receivers.add(attacker);
        if (target instanceof class_3222) {
            receivers.add((class_3222)target);
        }
        for (class_3222 p : receivers) {
            final class_2540 buf = PacketByteBufs.create();
            buf.method_10804(attacker.method_5628());
            buf.method_10804(target.method_5628());
            buf.method_10804(kind);
            buf.writeBoolean(staggered);
            ServerPlayNetworking.send(p, ArcanaPackets.HIT_FX, buf);
        }
    }
    
    private static void broadcastAnim(class_3222 player, int anim) {
        // The player is skipped; only other players tracking them get the animation.
        for (class_3222 p : PlayerLookup.tracking(player)) {
            if (p == player) {
                continue;
            }
            final class_2540 buf = PacketByteBufs.create();
            buf.method_10804(player.method_5628());
            buf.method_10804(anim);
            ServerPlayNetworking.send(p, ArcanaPackets.PLAY_ANIM, buf);
        }
    }

    /**
     * max is fixed from maxPoise when the entry is created, so later changes to health or the
     * attribute only take effect once the entry is dropped.
     */
    private static final class Poise {
        float value;
        float max;
        long lastHit;
    }
}
