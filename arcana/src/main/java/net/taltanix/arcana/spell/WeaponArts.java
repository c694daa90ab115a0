/*
 * Applies the mod's weapon quirks and enchantment effects by reacting to spell casts, damage,
 * deaths and server ticks. register hooks cast release and entity death, and adds two custom spell
 * deliveries. modify rescales a damage amount before it lands and after applies one-time effects
 * once a hit succeeded. tick moves tracked arrows and runs per-player passives. Each effect is
 * chosen by the path returned from held, and all state sits in static maps keyed by player or
 * entity UUID or entity id. The busy flag keeps damage dealt through hurt from re-entering modify
 * and after.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.mixin.PersistentProjectileAccessor;
import net.taltanix.arcana.mixin.SpellCooldownManagerAccessor;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.registry.ArcanaEnchantments;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8103;
import net.minecraft.class_8110;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellExecution;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_engine.internals.cost.SpellCooldownManager;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Weapon quirks and enchantment effects, driven from generic cast, damage,
 * death and tick hooks.
 */
public final class WeaponArts {
    private WeaponArts() {}

    /** Damage types tagged as spell damage. */
    public static final class_6862<class_8110> MAGIC =
            class_6862.method_40092(class_7924.field_42534, new class_2960("spell_power", "all"));

    /**
     * Shared, unseeded source for the Spell Echo and sparkwood chance rolls.
     */
    private static final Random rng = new Random();
    /**
     * tick both finds and removes the zephyr speed modifier by this id, so adding and removing it
     * rely on the same value.
     */
    private static final UUID ZEPHYR_SPEED = UUID.fromString("5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1040");
    /**
     * Packed 0xRRGGBB colours; dust splits them into red, green and blue floats.
     */
    static final int GOLD = 0xFFC640, AIR = 0x8CFFC4, SOUL = 0x7CF5C8, FROST = 0x9AD8FF, BLOOD = 0xC8102E, WATER = 0x3FA9F5;

    /**
     * hurt saves and restores the previous value instead of setting false, so a nested hurt call
     * leaves the flag set until the outermost call returns.
     */
    private static boolean busy = false;            // re-entrancy guard for our own damage dealing
    /**
     * Incremented on every bolt call, even when the lightning entity cannot be created.
     */
    public static int strikes = 0;                  // observable: bolts fired

    // --- per-player ephemeral state ---
    private static final Map<UUID, Integer> casts = new HashMap<>();        // tidecaller wand
    /**
     * World tick up to which, inclusive (>= now), projectiles are turned away. A galecrown cast
     * sets it to cast tick + 60 and staffWhirl to now + 8.
     */
    private static final Map<UUID, Long> deflectUntil = new HashMap<>();    // galecrown staff
    /**
     * Inclusive end tick of the halberd's frontal damage cut. after sets it 20 ticks past each
     * successful halberd hit, and modify reads it.
     */
    private static final Map<UUID, Long> guardUntil = new HashMap<>();      // guandao
    /**
     * Count of melee swings for skypillar staff and longsword; modify restarts it at 1 after a gap
     * of more than 60 ticks. streakTick holds the tick of the last bump, which the staff uses to
     * fire once per counted swing.
     */
    private static final Map<UUID, Integer> streak = new HashMap<>();       // pillar + phantom
    private static final Map<UUID, Long> streakTick = new HashMap<>();
    /**
     * Tick of the last counted swing. The -100 default keeps the first hit from matching the
     * current tick.
     */
    private static final Map<UUID, Long> lastHit = new HashMap<>();
    /**
     * Longsword users whose next melee hits get the x1.5 boost; after consumes the entry and
     * blinks.
     */
    private static final Set<UUID> blinkNext = new HashSet<>();
    /**
     * The count restarts at zero whenever the entity id differs from the stored one.
     */
    private static final Map<UUID, int[]> axeCount = new HashMap<>();       // player -> {targetId, hits}
    /**
     * Queue of recent greatsword hit ticks, trimmed to the last 100 ticks on each hit; tick also
     * wipes the whole map every 200 server ticks.
     */
    private static final Map<Integer, Deque<Long>> chill = new HashMap<>(); // target -> hit ticks
    private static final Map<UUID, UUID> soulMarks = new HashMap<>();       // victim -> marker
    /**
     * modify adds the UUID and after removes it on the same successful hit, which turns that hit
     * into a shatter instead of a chill count.
     */
    private static final Set<UUID> shattered = new HashSet<>(); // frozen targets shattered by the greatsword this hit

    /**
     * Arrow kinds handled by tickArrows and arrowHit; PLAIN arrows are tracked only when they
     * carry seeking.
     */
    public enum Arrow { STORM, FROST, SEEKER, SUN, GALE, PLAIN }
    /**
     * Per-arrow record: full marks a full-charge shot, seeking adds homing strength, struck limits
     * STORM to one lightning strike, and age counts ticks so the arrow can be dropped.
     */
    private static final class Tracked {
        class_1665 arrow; Arrow kind; boolean full; int seeking; boolean struck; int age;
    }
    /**
     * Every tracked arrow; tickArrows removes dead, stuck or over-age entries.
     */
    private static final List<Tracked> arrows = new ArrayList<>();

    /**
     * Both delivery handlers return true once they handle the spell themselves, and false outside
     * a server world.
     */
    public static void register() {
        SpellHandlers.registerCustomDelivery(ArcanaMod.id("skypillar_slam"), WeaponArts::skypillarSlam);
        SpellHandlers.registerCustomDelivery(ArcanaMod.id("staff_whirl"), WeaponArts::staffWhirl);

        // Only a server player's RELEASE action counts, so onCast runs once per finished cast and
        // never for passive spells.
        SpellEvents.SPELL_CAST.register(args -> {
            if (!(args.caster() instanceof class_3222 p) || args.action() != SpellCast.Action.RELEASE) return;
            if (args.spell().comp_349().type == Spell.Type.PASSIVE) return;
            onCast(p, args.spell());
        });

        // Runs gravecandle refunds and soul-mark bursts on every death.
        ServerLivingEntityEvents.AFTER_DEATH.register(WeaponArts::onDeath);
    }

    // --- helpers ---------------------------------------------------------

    public static String held(class_1309 e) {
        // Reads the registry id of the main-hand item.
        class_2960 id = class_7923.field_41178.method_10221(e.method_6047().method_7909());
        // Only items in the mod's namespace yield their path. Any other item gives the empty
        // string, so no weapon case below matches it.
        return id.method_12836().equals("taltanix_arcana") ? id.method_12832() : "";
    }
    /**
     * Enchantment level on the stack; 0 when the enchantment is absent.
     */
    private static int ench(class_1887 ench, class_1799 stack) { return class_1890.method_8225(ench, stack); }

    /** A direct player attack by p. */
    private static boolean melee(class_1282 s, class_1657 p) {
        // True when p is the direct source and the damage type is the player-attack type.
        return s.method_5526() == p && s.method_49708(class_8111.field_42320);
    }
    /** Spell damage caused by p that wasn't carried by a projectile. */
    private static boolean spellHit(class_1282 s, class_1657 p) {
        // Needs p as the attacker and a type in the MAGIC tag. A projectile as the direct source
        // excludes the hit, so spell projectiles do not trigger these effects.
        return s.method_5529() == p && s.method_48789(MAGIC) && !(s.method_5526() instanceof class_1676);
    }

    /** Returns mana one tick later, capped at the maximum. */
    private static void refund(class_3222 p, float amount) {
        // The update waits one tick. A negative balance is lifted to 0 before adding. Example:
        // mana -3, amount 10, max 50 gives 10.
        Scheduler.later(1, () -> {
            ArcanaData d = Cultivation.data(p);
            d.mana = Math.min(Cultivation.maxMana(p), Math.max(0, d.mana) + amount);
            d.dirty = true;
        });
    }

    /**
     * Each call raises the amplifier by one up to maxAmp and restarts the duration at ticks.
     * Bleeding with maxAmp 3 goes 0, 1, 2, 3, 3 over five hits.
     */
    static void addStack(class_1309 e, class_1291 effect, int ticks, int maxAmp) {
        class_1293 cur = e.method_6112(effect);
        int amp = cur == null ? 0 : Math.min(maxAmp, cur.method_5578() + 1);
        e.method_6092(new class_1293(effect, ticks, amp, false, true, true));
    }

    /** Deal damage without re-triggering our own hooks; the victim's
     *  invulnerability timer is cleared first so the hit lands. */
    static void hurt(class_1309 victim, class_1282 source, float amount) {
        // Keeps the caller's flag value so nested calls restore it correctly.
        boolean was = busy; busy = true;
        try {
            victim.field_6008 = 0;
            victim.method_5643(source, amount);
        } finally { busy = was; }
    }

    /**
     * Particles move at speed 0; spread applies equally on all three axes.
     */
    static void dust(class_3218 w, int color, class_243 p, int n, double spread, float size) {
        Vector3f c = new Vector3f(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f);
        w.method_14199(new class_2390(c, size), p.field_1352, p.field_1351, p.field_1350, n, spread, spread, spread, 0);
    }

    /** A FX flying object spawned now, advanced along `dir` over `ticks`, then
     *  expired. */
    private static void glide(class_3218 w, byte model, int color, float scale, class_243 start, class_243 dir, double speed, int ticks) {
        // The object moves every tick to start + dir·speed·k and expires one tick after its last
        // move. windSlash at speed 1 over 6 ticks ends 6 blocks out.
        FxEngine.Obj o = FxEngine.spawn(w, model, start).facing(dir).scale(scale).color(color).flags(4);
        for (int i = 1; i <= ticks; i++) {
            final int k = i;
            Scheduler.later(i, () -> o.at(start.method_1019(dir.method_1021(speed * k))));
        }
        FxEngine.expire(o, ticks + 1);
    }

    // --- cast hooks --------------------------------------------------------

    private static void onCast(class_3222 p, class_6880<Spell> spell) {
        // The held weapon picks the cast quirk, and Spell Echo is then rolled for any weapon.
        String w = held(p);
        float cost = Cultivation.cost(spell);
        class_1799 stack = p.method_6047();

        switch (w) {
            case "tidecaller_wand" -> {
                // The count lives until clear and is never reset per session, so the refund lands
                // on the 4th, 8th, 12th cast and so on.
                int n = casts.merge(p.method_5667(), 1, Integer::sum);
                if (n % 4 == 0) { // every 4th spell costs no mana
                    refund(p, cost);
                    dust((class_3218) p.method_37908(), WATER, p.method_19538().method_1031(0, 1, 0), 20, 0.5, 1.2f);
                }
            }
            case "gilded_wand" -> {
                // The cast spell's own key, or null if the entry has none, so cutCooldowns leaves
                // the fresh cooldown of this spell untouched.
                class_2960 key = spell.method_40230().map(class_5321::method_29177).orElse(null);
                cutCooldowns(p, 20, key);
            }
            // Opens a 60-tick deflect window that tick and deflecting check.
            case "galecrown_staff" -> deflectUntil.put(p.method_5667(), p.method_37908().method_8510() + 60);
            default -> {}
        }
        // Spell Echo: a chance to refund the cast
        int echo = ench(ArcanaEnchantments.SPELL_ECHO, stack);
        // 8% per level: level 2 gives 16%, and level 13 or higher (1.04) always refunds.
        if (echo > 0 && rng.nextFloat() < 0.08f * echo) {
            refund(p, cost);
            p.method_37908().method_8396(null, p.method_24515(), class_3417.field_43154, class_3419.field_15248, 1f, 1.6f);
        }
    }

    /** Wand passive: shorten remaining cooldowns by `ticks`. `except` is skipped. */
    public static void cutCooldowns(class_3222 p, int ticks, class_2960 except) {
        // Works on the Spell Engine cooldown manager through the accessor mixin to read and
        // rewrite raw entries.
        var cd = ((SpellCaster.Player) p).getCooldownManager();
        var acc = (SpellCooldownManagerAccessor) cd;
        int now = acc.taltanixArcana$tick();
        boolean changed = false;
        // Iterates a copy so rewriting durations does not touch the collection being looped over.
        for (class_2960 id : List.copyOf(cd.spellsOnCooldown())) {
            if (id.equals(except)) continue;
            SpellCooldownManager.Entry entry = acc.taltanixArcana$entries().get(id);
            if (entry == null) continue;
            // Remaining ticks from the entry's end tick; already expired entries are skipped.
            // Example: end 300, now 250, ticks 20 leaves 30; with only 10 left it drops to 0.
            int left = entry.endTick() - now;
            if (left <= 0) continue;
            acc.taltanixArcana$setDurationLeft(id, Math.max(0, left - ticks));
            changed = true;
        }
        // Clients are synced only when at least one cooldown actually changed.
        if (changed) cd.pushSync();
    }

    // --- heart staff: blood-as-mana ---------------------------------------

    /** True when `lackingMana` can be paid in blood instead. */
    public static boolean canPayWithBlood(class_1657 p, float lackingMana) {
        // One health point pays 5 mana, and health must stay above 1 after paying. Lacking 20 mana
        // costs 4 health, so more than 5 health is needed.
        return held(p).equals("heart_staff") && p.method_6032() > (lackingMana / 5f + 1f);
    }

    /** Spend the blood; returns the mana deficit to be considered covered. */
    public static float payWithBlood(class_1657 p, float lackingMana) {
        // Returns 0 when payment isn't possible, otherwise the whole deficit, which counts as
        // paid.
        if (!canPayWithBlood(p, lackingMana)) return 0;
        p.method_6033(p.method_6032() - lackingMana / 5f);
        if (p.method_37908() instanceof class_3218 w) {
            dust(w, BLOOD, p.method_19538().method_1031(0, 1, 0), 24, 0.4, 1.3f);
            w.method_8396(null, p.method_24515(), class_3417.field_38068, class_3419.field_15248, 1f, 1.3f);
        }
        return lackingMana;
    }

    // --- damage hooks ------------------------------------------------------

    /** Outgoing + incoming multipliers and incoming effects. Returns new amount. */
    public static float modify(class_1309 target, class_1282 source, float amount) {
        // Damage from hurt passes through unchanged, so secondary hits get no multipliers or
        // shielding.
        if (busy) return amount;
        class_1937 world = target.method_37908();
        long now = world.method_8510();

        // outgoing: a player's melee or magic on another entity
        if (source.method_5529() instanceof class_3222 p && p != target) {
            // The branches below apply only when a server player attacks an entity other than
            // itself.
            String w = held(p);
            if (melee(source, p)) {
                // Soaked comes from the trident's own hits in after, so its later hits gain 30%.
                if (w.equals("poseidon_trident") && target.method_6059(ArcanaEffects.SOAKED)) amount *= 1.30f;
                // A frozen target takes 80% extra and loses Frozen. The UUID in shattered tells
                // after to play the shatter and reset the chill queue.
                if (w.equals("glacier_greatsword") && target.method_6059(ArcanaEffects.FROZEN)) {
                    amount *= 1.80f;
                    target.method_6016(ArcanaEffects.FROZEN);
                    shattered.add(target.method_5667());
                }
                // swing count: bumped at most once per tick
                if (w.equals("skypillar_staff") || w.equals("longsword")) {
                    // A swing that hits several entities in one tick counts once.
                    if (lastHit.getOrDefault(p.method_5667(), -100L) != now) {
                        long last = lastHit.getOrDefault(p.method_5667(), -100L);
                        // A gap of more than 60 ticks restarts the count. Hits at ticks 100, 130
                        // and 150 give 1, 2, 3; a hit at 220 gives 1 again.
                        int n = (now - last > 60) ? 1 : streak.getOrDefault(p.method_5667(), 0) + 1;
                        streak.put(p.method_5667(), n);
                        streakTick.put(p.method_5667(), now);
                        lastHit.put(p.method_5667(), now);
                        // Every 4th counted longsword swing arms the blink. While armed, each hit
                        // in that tick gets the 1.5 multiplier until after consumes it.
                        if (w.equals("longsword") && n % 4 == 0) blinkNext.add(p.method_5667());
                    }
                    if (w.equals("longsword") && blinkNext.contains(p.method_5667())) amount *= 1.5f;
                }
                // Melee multipliers for other weapons come from WeaponArtsV8.modify, applied after
                // the ones above.
                amount = WeaponArtsV8.modify(p, target, w, amount, now);
            } else if (spellHit(source, p)) {
                int focus = ench(ArcanaEnchantments.DAO_FOCUS, p.method_6047());
                // Dao Focus adds 5% per level; level 3 multiplies by 1.15.
                if (focus > 0) amount *= 1f + 0.05f * focus;
                if (w.equals("deepcurrent_staff") && target.method_6059(ArcanaEffects.SOAKED)) {
                    amount *= 1.20f;
                    class_243 pull = p.method_19538().method_1020(target.method_19538());
                    // The pull applies only beyond 2 blocks (squared distance over 4) and below
                    // 150 max health. It sets velocity toward the caster at 0.6 with 0.2 lift, and
                    // field_6037 marks the change for sending.
                    if (pull.method_1027() > 4 && target.method_6063() < 150.0f) {
                        target.method_18799(pull.method_1029().method_1021(0.6).method_1031(0, 0.2, 0));
                        target.field_6037 = true;
                    }
                }
            }
        }

        // incoming: a player taking damage
        if (target instanceof class_3222 tp) {
            String w = held(tp);
            // Zephyr wand holders take nothing from damage in this tag, and the later incoming
            // steps are skipped.
            if (w.equals("zephyr_wand") && source.method_48789(class_8103.field_42250)) return 0;
            // gilded halberd guard
            if (w.equals("gilded_halberd")
                    && guardUntil.getOrDefault(tp.method_5667(), 0L) >= now
                    && source.method_5529() != null) {
                // Horizontal direction to the attacker, compared with the flat look. A dot above
                // 0.2 means within about 78 degrees of facing, and those hits lose 25%.
                class_243 to = source.method_5529().method_19538().method_1020(tp.method_19538()).method_18805(1, 0, 1);
                if (to.method_1027() > 1e-4 && to.method_1029().method_1026(Fx.flatLook(tp)) > 0.2) amount *= 0.75f;
            }
            // lifebound (either hand): heal while blocking with a shield
            if (tp.method_6039() && source.method_5529() != null) {
                // Uses the higher Lifebound level of the two hands. Healing equals the level per
                // attacked blocking tick, and only while the active item is a shield.
                int life = Math.max(ench(ArcanaEnchantments.LIFEBOUND, tp.method_6079()),
                        ench(ArcanaEnchantments.LIFEBOUND, tp.method_6047()));
                if (life > 0 && tp.method_6030().method_7909() instanceof class_1819) {
                    tp.method_6025(life);
                }
            }
            // mana shell: mana absorbs a share of incoming damage
            int shell = ench(ArcanaEnchantments.MANA_SHELL, tp.method_6118(class_1304.field_6174));
            if (shell > 0 && amount > 0 && !source.method_48789(class_8103.field_42242)) {
                ArcanaData d = Cultivation.data(tp);
                float mana = Cultivation.currentMana(tp);
                float share = Math.min(amount * 0.10f * shell, mana / 2f);
                if (share > 0) {
                    d.mana = mana - share * 2f;   // each absorbed point costs two mana
                    d.lastSpend = now; d.dirty = true;
                    amount -= share;
                }
            }
        }
        return amount;
    }

    /** Additive effects that should not double-apply on an invulnerability pass. */
    public static void after(class_1309 target, class_1282 source, float amount, boolean success) {
        // Skipped for hurt-dealt damage, for failed hits (so invulnerability-blocked repeats add
        // nothing) and on clients.
        if (busy || !success || !(target.method_37908() instanceof class_3218 w)) return;
        long now = w.method_8510();

        // Arrow damage only runs the arrow quirks and never the melee or spell cases below, even
        // if the owner holds a quirk weapon.
        if (source.method_5526() instanceof class_1665 arrow) {
            for (Tracked t : arrows) if (t.arrow == arrow) { arrowHit(w, t, target); break; }
            return;
        }
        if (!(source.method_5529() instanceof class_3222 p) || p == target) return;
        String wep = held(p);
        class_1799 stack = p.method_6047();

        if (melee(source, p)) {
            // Qi Siphon returns 2 mana per level on each successful melee hit.
            int siphon = ench(ArcanaEnchantments.QI_SIPHON, stack);
            if (siphon > 0) refund(p, 2f * siphon);
            class_243 chest = ThunderDao.chest(target);
            switch (wep) {
                case "poseidon_trident" -> {
                    // Soaked lasts 120 ticks and enables the trident and deepcurrent bonuses in
                    // modify.
                    target.method_6092(new class_1293(ArcanaEffects.SOAKED, 120, 0, false, true, true));
                    w.method_14199(class_2398.field_11202, chest.field_1352, chest.field_1351, chest.field_1350, 16, 0.3, 0.3, 0.3, 0.1);
                }
                case "bloodfang_dagger" -> {
                    // Bleeding stacks up to amplifier 3; the wielder heals 8% of the damage dealt.
                    addStack(target, ArcanaEffects.BLEEDING, 100, 3);
                    p.method_6025(amount * 0.08f);
                    dust(w, BLOOD, chest, 10, 0.3, 1.1f);
                }
                // The slash deals half the hit's damage to others in its path.
                case "galeblade_saber" -> windSlash(w, p, target, amount * 0.5f);
                case "hook_axe" -> {
                    // Three hits in a row on the same entity id call a bolt for 6 damage. Hitting
                    // A, A, B, B, B gives the bolt on the fifth hit.
                    var c = axeCount.computeIfAbsent(p.method_5667(), k -> new int[]{-1, 0});
                    if (c[0] != target.method_5628()) { c[0] = target.method_5628(); c[1] = 0; }
                    if (++c[1] >= 3) {
                        c[1] = 0;
                        bolt(w, p, target, 6f);
                    }
                }
                case "skull_sickle" -> {
                    target.method_6092(new class_1293(ArcanaEffects.SOUL_MARKED, 200, 0, false, true, true));
                    soulMarks.put(target.method_5667(), p.method_5667());
                    dust(w, SOUL, chest, 8, 0.3, 1.0f);
                }
                case "vajra_gauntlets" -> {
                    // Absorption grows by 1 per hit, up to 8. Absorption already above 8 is kept.
                    p.method_6073(Math.max(p.method_6067(), Math.min(8f, p.method_6067() + 1f)));
                    dust(w, GOLD, p.method_19538().method_1031(0, 1, 0), 6, 0.4, 1.0f);
                }
                // The gilded halberd guard lasts 20 ticks after each successful hit.
                case "gilded_halberd" -> guardUntil.put(p.method_5667(), now + 20);
                case "glacier_greatsword" -> {
                    // True only when modify marked this target on this hit.
                    if (shattered.remove(target.method_5667())) {
                        // shatter: ice burst, and the chill count starts over
                        w.method_14199(new class_2388(class_2398.field_11217,
                                class_2246.field_10295.method_9564()), chest.field_1352, chest.field_1351, chest.field_1350, 40, 0.4, 0.5, 0.4, 0.2);
                        w.method_8396(null, target.method_24515(), class_3417.field_15081, class_3419.field_15248, 1.2f, 0.8f);
                        chill.remove(target.method_5628());
                    } else {
                        // 4 hits inside 5s -> freeze
                        Deque<Long> q = chill.computeIfAbsent(target.method_5628(), k -> new ArrayDeque<>());
                        // Sliding 100-tick window; the fourth hit inside it freezes for 50 ticks
                        // and empties the queue. Hits at 0, 30, 60, 140 leave only 60 and 140, so
                        // no freeze.
                        q.addLast(now);
                        while (!q.isEmpty() && now - q.peekFirst() > 100) q.removeFirst();
                        dust(w, FROST, chest, 6, 0.3, 1.0f);
                        if (q.size() >= 4) {
                            q.clear();
                            target.method_37222(new class_1293(ArcanaEffects.FROZEN, 50, 0, false, true, true), p);
                            w.method_8396(null, target.method_24515(), class_3417.field_14843, class_3419.field_15248, 1.2f, 0.6f);
                        }
                    }
                }
                case "skull_mace" -> {
                    // Sundered stacks up to amplifier 4, with each hit restarting 160 ticks.
                    addStack(target, ArcanaEffects.SUNDERED, 160, 4);
                    w.method_14199(new class_2388(class_2398.field_11217,
                            class_2246.field_10340.method_9564()), chest.field_1352, chest.field_1351, chest.field_1350, 14, 0.3, 0.3, 0.3, 0.1);
                }
                case "skypillar_staff" -> {
                    // Fires when the swing count is a multiple of 3 and was bumped this tick. A
                    // count of 0 never qualifies, since streakTick then never equals now.
                    int n = streak.getOrDefault(p.method_5667(), 0);
                    if (n % 3 == 0 && streakTick.getOrDefault(p.method_5667(), -1L) == now) {
                        // Pushing streakTick back stops further targets of the same swing from
                        // casting more pillars.
                        streakTick.put(p.method_5667(), now - 1000); // 1 swing = 1 pillar
                        // The pillar deals 60% of the hit's damage to everything along it.
                        pillarThrust(w, p, amount * 0.6f);
                    }
                }
                case "longsword" -> {
                    // remove is true only while armed, so each arming blinks once.
                    if (blinkNext.remove(p.method_5667())) blinkBehind(w, p, target);
                }
                // Weapons without a case here go to WeaponArtsV8.after.
                default -> WeaponArtsV8.after(w, p, target, wep, amount, now);
            }
        } else if (spellHit(source, p)) {
            switch (wep) {
                case "bloodthorn_wand" -> {
                    // Bloodthorn heals 10% of spell damage dealt.
                    p.method_6025(amount * 0.10f);
                    dust(w, BLOOD, p.method_19538().method_1031(0, 1, 0), 6, 0.3, 1.0f);
                }
                case "sparkwood_wand" -> {
                    // 25% chance to arc to the first other enemy that Fx.enemiesNear returns
                    // around the target. It deals at least 2 or half the damage, and break limits
                    // it to one target.
                    if (rng.nextFloat() < 0.25f) {
                        for (class_1309 e : Fx.enemiesNear(w, p, target.method_19538(), 6, 3)) {
                            if (e == target) continue;
                            ThunderDao.arc(w, ThunderDao.chest(target), ThunderDao.chest(e));
                            hurt(e, w.method_48963().method_48815(p, p), Math.max(2f, amount * 0.5f));
                            break;
                        }
                    }
                }
            }
        }
    }

    // --- quirk primitives ---------------------------------------------------

    /** Slash a thin wind wave along facing. */
    private static void windSlash(class_3218 w, class_3222 p, class_1309 first, float damage) {
        // The vertical part of the look is scaled to 0.3 before normalising, so the wave stays
        // flatter than the view.
        class_243 dir = p.method_5720().method_18805(1, 0.3, 1).method_1029();
        class_243 start = p.method_33571().method_1031(0, -0.4, 0).method_1019(dir.method_1021(0.8));
        class_243 end = start.method_1019(dir.method_1021(6));
        glide(w, (byte) 2, AIR, 1.2f, start, dir, 1.0, 6);
        w.method_14199(class_2398.field_11227, end.field_1352, end.field_1351, end.field_1350, 1, 0, 0, 0, 0);
        w.method_8396(null, p.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.8f, 1.7f);
        // The first target already took the melee hit, so it is skipped; hurt keeps these hits
        // from triggering after again.
        for (class_1309 e : Fx.enemiesAlong(w, p, start, end, 0.8)) {
            if (e == first) continue;
            hurt(e, w.method_48963().method_48812(p), damage);
        }
    }

    private static void bolt(class_3218 w, class_3222 p, class_1309 target, float damage) {
        // The lightning entity is spawned as a visual; the damage comes from hurt.
        strikes++;
        class_243 at = target.method_19538();
        class_1538 bolt = class_1299.field_6112.method_5883(w);
        if (bolt != null) {
            bolt.method_24203(at.field_1352, at.field_1351, at.field_1350);
            bolt.method_29498(true);
            w.method_8649(bolt);
        }
        w.method_14199(class_2398.field_29644, at.field_1352, at.field_1351 + 1, at.field_1350, 30, 0.5, 0.8, 0.5, 0.3);
        // The source uses a registry damage type with p as both direct and causing entity.
        class_1282 src = new class_1282(w.method_30349().method_30530(class_7924.field_42534)
                .method_40290(class_8111.field_42336), p, p);
        hurt(target, src, damage);
    }

    private static void pillarThrust(class_3218 w, class_3222 p, float damage) {
        // The thrust follows the full look direction, pitch included, 7 blocks from just under the
        // eyes.
        class_243 dir = p.method_5720();
        class_243 start = p.method_33571().method_1031(0, -0.3, 0);
        class_243 end = start.method_1019(dir.method_1021(7));
        // a column of gold dust along the thrust
        for (int i = 0; i <= 28; i++) {
            class_243 q = start.method_35590(end, i / 28.0);
            dust(w, GOLD, q, 2, 0.05, 1.3f);
        }
        FxEngine.Obj tip = FxEngine.spawn(w, (byte) 10, end).scale(0.8f).color(GOLD);
        FxEngine.expire(tip, 4);
        w.method_8396(null, p.method_24515(), class_3417.field_14606, class_3419.field_15248, 1.0f, 1.4f);
        // Every enemy within 0.6 of the line is hit, including the melee target.
        for (class_1309 e : Fx.enemiesAlong(w, p, start, end, 0.6)) {
            hurt(e, w.method_48963().method_48812(p), damage);
        }
    }

    private static void blinkBehind(class_3218 w, class_3222 p, class_1309 target) {
        // Horizontal direction from player to target. If the two are stacked there is no
        // direction, so no blink.
        class_243 away = target.method_19538().method_1020(p.method_19538()).method_18805(1, 0, 1);
        if (away.method_1027() < 1e-4) return;
        // Distance past the target's centre is half its width plus 0.9, e.g. 1.2 blocks for a
        // width of 0.6.
        class_243 dest = target.method_19538().method_1019(away.method_1029().method_1021(target.method_17681() / 2f + 0.9));
        // only blink when the spot behind the target is free
        if (!w.method_8587(p, p.method_18377(p.method_18376()).method_30757(dest))) return;
        w.method_14199(class_2398.field_11214, p.method_23317(), p.method_23318() + 1, p.method_23321(), 30, 0.3, 0.6, 0.3, 0.4);
        class_243 face = target.method_19538().method_1020(dest);
        // atan2 of the offset to the target, in degrees, minus 90 gives the yaw to face it; pitch
        // stays the same.
        float yaw = (float) (class_3532.method_15349(face.field_1350, face.field_1352) * 57.2957763671875) - 90f;
        // Moves the player through the network handler with the new facing.
        p.field_13987.method_14363(dest.field_1352, dest.field_1351, dest.field_1350, yaw, p.method_36455());
        w.method_14199(class_2398.field_23190, dest.field_1352, dest.field_1351 + 1, dest.field_1350, 30, 0.3, 0.6, 0.3, 0.2);
        w.method_8396(null, p.method_24515(), class_3417.field_14879, class_3419.field_15248, 0.8f, 1.5f);
    }

    // --- soul mark deaths --------------------------------------------------

    private static void onDeath(class_1309 entity, class_1282 source) {
        // The gravecandle refund and the soul-mark burst only run in a server world.
        if (!(entity.method_37908() instanceof class_3218 w)) return;
        // gravecandle: mana back on a kill
        if (source.method_5529() instanceof class_3222 k && k != entity && held(k).equals("gravecandle_wand")) {
            refund(k, 15f);
            dust(w, SOUL, entity.method_19538().method_1031(0, 1, 0), 20, 0.4, 1.2f);
        }
        // The mark is removed even if its player is offline, so a dead victim never keeps it.
        UUID markerId = soulMarks.remove(entity.method_5667());
        if (markerId == null) return;
        class_3222 marker = w.method_8503().method_3760().method_14602(markerId);
        if (marker == null) return;
        // 30% of the victim's max health, capped at 20: 40 max gives 12, and 100 gives 20.
        float dmg = Math.min(20f, entity.method_6063() * 0.30f);
        class_243 c = entity.method_19538().method_1031(0, entity.method_17682() / 2, 0);
        // a skull at the body and a widening ring on the ground
        FxEngine.Obj skull = FxEngine.spawn(w, (byte) 13, c).scale(1.2f).color(SOUL).flags(8);
        FxEngine.expire(skull, 10);
        FxEngine.Obj ring = FxEngine.spawn(w, (byte) 5, entity.method_19538().method_1031(0, 0.1, 0)).scale(1f).color(SOUL).flags(2);
        // Ring scale grows 2.4, 3.8 … 8.0 over five ticks, then expires at tick 7.
        for (int i = 1; i <= 5; i++) { final int k2 = i; Scheduler.later(i, () -> ring.scale(1f + k2 * 1.4f)); }
        FxEngine.expire(ring, 7);
        w.method_14199(class_2398.field_23114, c.field_1352, c.field_1351, c.field_1350, 40, 1.2, 0.8, 1.2, 0.05);
        w.method_8396(null, entity.method_24515(), class_3417.field_23060, class_3419.field_15248, 2f, 0.6f);
        // Enemies near the body other than the body itself take the burst, with the marking player
        // as attacker.
        for (class_1309 e : Fx.enemiesNear(w, marker, entity.method_19538(), 4, 3)) {
            if (e == entity) continue;
            hurt(e, w.method_48963().method_48815(marker, marker), dmg);
        }
    }

    /**
     * True until the victim dies, the periodic sweep removes it, or clear runs.
     */
    public static boolean isSoulMarked(class_1309 e) { return soulMarks.containsKey(e.method_5667()); }

    // --- arrows: quirks + homing --------------------------------------------

    /** Register a just-fired arrow for kinematics and quirks. `full` = charge 1.0.
     *  Plain arrows without seeking are not tracked. */
    public static void track(class_1665 arrow, Arrow kind, boolean full, int seeking) {
        // A plain, non-seeking arrow needs neither homing nor a hit quirk.
        if (kind == Arrow.PLAIN && seeking == 0) return;
        Tracked t = new Tracked();
        t.arrow = arrow; t.kind = kind; t.full = full; t.seeking = seeking;
        arrows.add(t);
    }
    public static int trackedArrows() { return arrows.size(); }

    private static void arrowHit(class_3218 w, Tracked t, class_1309 target) {
        // SEEKER and PLAIN arrows have no hit effect.
        class_1297 owner = t.arrow.method_24921();
        class_243 chest = ThunderDao.chest(target);
        switch (t.kind) {
            case STORM -> {
                // struck is shared with the ground strike in tickArrows, so one full-charge storm
                // arrow calls at most one bolt.
                if (t.full && !t.struck && owner instanceof class_3222 p) {
                    t.struck = true;
                    bolt(w, p, target, 6f);
                }
            }
            case FROST -> {
                // Frost arrows freeze for 40 ticks on every hit, outside the greatsword chill
                // count.
                target.method_6092(new class_1293(ArcanaEffects.FROZEN, 40, 0, false, true, true));
                w.method_14199(class_2398.field_28013, chest.field_1352, chest.field_1351, chest.field_1350, 20, 0.3, 0.4, 0.3, 0.05);
            }
            case SUN -> {
                FxEngine.Obj o = FxEngine.spawn(w, (byte) 10, chest).scale(1.2f).color(GOLD);
                FxEngine.expire(o, 4);
                w.method_14199(class_2398.field_11207, chest.field_1352, chest.field_1351, chest.field_1350, 16, 0.2, 0.2, 0.2, 0.2);
            }
            case GALE -> {
                // knock the target along the arrow's flight
                if (target.method_6063() < 150) {
                    class_243 v = t.arrow.method_18798().method_18805(1, 0, 1);
                    if (v.method_1027() > 1e-4) {
                        target.method_18799(v.method_1029().method_1021(1.3).method_1031(0, 0.45, 0));
                        target.field_6037 = true;
                    }
                }
                w.method_14199(class_2398.field_11204, chest.field_1352, chest.field_1351, chest.field_1350, 14, 0.3, 0.3, 0.3, 0.1);
            }
            default -> {}
        }
    }

    private static void tickArrows(MinecraftServer server) {
        var it = arrows.iterator();
        while (it.hasNext()) {
            Tracked t = it.next();
            class_1665 a = t.arrow;
            // Drops removed arrows, arrows older than 200 ticks and arrows outside a server world.
            // Age only advances while the arrow is still alive.
            if (a.method_31481() || ++t.age > 200 || !(a.method_37908() instanceof class_3218 w)) { it.remove(); continue; }

            // A stuck arrow stops being tracked. A full-charge storm arrow that never struck first
            // calls lightning there and deals 5 to nearby enemies.
            if (((PersistentProjectileAccessor) a).taltanixArcana$inGround()) {
                if (t.kind == Arrow.STORM && t.full && !t.struck && a.method_24921() instanceof class_3222 p) {
                    t.struck = true;
                    class_1538 bolt = class_1299.field_6112.method_5883(w);
                    if (bolt != null) { bolt.method_24203(a.method_23317(), a.method_23318(), a.method_23321()); bolt.method_29498(true); w.method_8649(bolt); }
                    class_1282 src = new class_1282(w.method_30349().method_30530(class_7924.field_42534)
                            .method_40290(class_8111.field_42336), p, p);
                    for (class_1309 e : Fx.enemiesNear(w, p, a.method_19538(), 2.5, 3)) hurt(e, src, 5f);
                }
                it.remove();
                continue;
            }

            class_243 pos = a.method_19538();
            switch (t.kind) {
                // Trail particles at the arrow's position, one type per kind.
                case STORM -> w.method_14199(class_2398.field_29644, pos.field_1352, pos.field_1351, pos.field_1350, 2, 0.05, 0.05, 0.05, 0.02);
                case FROST -> w.method_14199(class_2398.field_28013, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.05, 0.05, 0.05, 0);
                case SEEKER -> w.method_14199(class_2398.field_22246, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.03, 0.03, 0.03, 0);
                case SUN -> {
                    dust(w, GOLD, pos, 3, 0.05, 1.6f);
                    w.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0, 0, 0, 0);
                }
                case GALE -> w.method_14199(class_2398.field_11204, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.02, 0.02, 0.02, 0);
                default -> {}
            }

            // Steering is 0.35 for SEEKER plus 0.1 per seeking level. A seeker with seeking 1
            // steers at 0.45 and a plain arrow with seeking 2 at 0.2.
            float steer = (t.kind == Arrow.SEEKER ? 0.35f : 0f) + t.seeking * 0.1f;
            if (steer > 0 && a.method_24921() instanceof class_1309 owner) {
                class_243 v = a.method_18798();
                double speed = v.method_1033();
                // Arrows slower than 0.2 blocks per tick fly straight but stay tracked.
                if (speed < 0.2) continue;
                class_243 dir = v.method_1029();
                class_1309 best = null; double bestScore = 0;
                // Favours alignment over distance. Dot 0.9 at 10 blocks scores 0.9/1.5 = 0.60, and
                // dot 0.7 at 2 blocks scores 0.7/1.1 ≈ 0.64, which wins.
                for (class_1309 e : Fx.enemiesNear(w, owner, pos, 24, 8)) {
                    class_243 to = ThunderDao.chest(e).method_1020(pos);
                    double d = to.method_1033();
                    double dot = to.method_1029().method_1026(dir);
                    if (dot < 0.6) continue;   // ~53 deg cone
                    double score = dot / (1 + d * 0.05);
                    if (score > bestScore) { bestScore = score; best = e; }
                }
                if (best != null) {
                    class_243 want = ThunderDao.chest(best).method_1020(pos).method_1029();
                    // Blends the current direction toward the target by steer, renormalises and
                    // restores the old speed, so only the heading turns.
                    class_243 nv = dir.method_35590(want, steer).method_1029().method_1021(speed);
                    a.method_18799(nv);
                    a.field_6037 = true;
                }
            }
        }
    }

    // --- ticking quirks (global pass) -----------------------------------------

    public static void tick(MinecraftServer server) {
        // Arrows move before the per-player pass in each tick.
        tickArrows(server);
        for (class_3222 p : server.method_3760().method_14571()) {
            class_3218 world = p.method_51469();
            long now = world.method_8510();
            String w = held(p);

            // The modifier is added or removed each tick by holding state. Checking by UUID first
            // avoids adding it twice.
            class_1324 speed = p.method_5996(class_5134.field_23719);
            if (speed != null) {
                boolean want = w.equals("zephyr_wand");
                boolean has = speed.method_6199(ZEPHYR_SPEED) != null;
                if (want && !has) speed.method_26835(new class_1322(
                        ZEPHYR_SPEED, "Featherlight", 0.10, class_1322.class_1323.field_6331));
                if (!want && has) speed.method_6200(ZEPHYR_SPEED);
            }

            // staff deflect: turn incoming projectiles within 4.5 blocks back
            if (deflectUntil.getOrDefault(p.method_5667(), 0L) >= now) {
                // The box is centred on the player's block and grown by 4.5. Projectiles the
                // player owns or that are removed are filtered out.
                class_238 box = new class_238(p.method_24515()).method_1014(4.5);
                for (class_1676 proj : world.method_8390(class_1676.class, box,
                        e -> e.method_24921() != p && !e.method_31481())) {
                    // Arrows stuck in the ground are left alone.
                    if (proj instanceof class_1665 pp
                            && ((PersistentProjectileAccessor) pp).taltanixArcana$inGround()) continue;
                    class_243 to = p.method_19538().method_1031(0, 1, 0).method_1020(proj.method_19538());
                    class_243 v = proj.method_18798();
                    // Needs speed of at least 0.1 and a heading within about 72 degrees of the
                    // line to the player's body.
                    if (v.method_1027() < 0.01 || v.method_1029().method_1026(to.method_1029()) < 0.30) continue; // only those heading at the player
                    class_243 away = to.method_1021(-1).method_1029();
                    // Sends the projectile straight away from the player at 60% of its speed, at
                    // least 0.6, plus 0.3 lift. 2.0 becomes 1.2, and 0.5 becomes 0.6.
                    proj.method_18799(away.method_1021(Math.max(0.6, v.method_1033() * 0.6)).method_1031(0, 0.3, 0));
                    proj.field_6037 = true;
                    world.method_14199(class_2398.field_11204, proj.method_23317(), proj.method_23318(), proj.method_23321(), 8, 0.2, 0.2, 0.2, 0.05);
                    world.method_8396(null, proj.method_24515(), class_3417.field_14869, class_3419.field_15248, 0.6f, 1.4f);
                }
            }
        }
        // Every 200 server ticks this drops soul marks whose victim is in no loaded world, since
        // those never reach onDeath, and wipes all chill queues.
        if (server.method_3780() % 200 == 0) {
            soulMarks.keySet().removeIf(id -> {
                for (class_3218 w : server.method_3738()) if (w.method_14190(id) != null) return false;
                return true;
            });
            chill.clear();
        }
    }

    /** Whether the player's deflect window is active. */
    public static boolean deflecting(class_1657 p) {
        // Uses the same inclusive end-tick test as the deflect pass in tick.
        return deflectUntil.getOrDefault(p.method_5667(), 0L) >= p.method_37908().method_8510();
    }

    /**
     * Empties all twelve maps, sets and the arrow list; strikes and busy are left as they are.
     */
    public static void clear() {
        casts.clear(); deflectUntil.clear(); guardUntil.clear(); streak.clear(); streakTick.clear();
        lastHit.clear(); blinkNext.clear(); axeCount.clear(); chill.clear(); soulMarks.clear();
        shattered.clear(); arrows.clear();
    }

    // --- custom delivery handlers -------------------------------------------

    private static boolean skypillarSlam(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                         List<SpellExecution.DeliveryTarget> targets,
                                         SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // Flat facing; the slam reaches the spell's range from a base 0.6 blocks ahead.
        class_243 dir = Fx.flatLook(caster);
        double len = spell.comp_349().range;
        class_243 base = caster.method_19538().method_1019(dir.method_1021(0.6));
        // the staff grows, tilts forward toward the ground, then the blast lands
        float yaw = caster.method_36454();
        // Shows a copy of the held item, or a new staff stack when the hand is empty.
        class_1799 staff = caster.method_6047().method_7960()
                ? new class_1799(class_7923.field_41178.method_10223(ArcanaMod.id("skypillar_staff")))
                : caster.method_6047().method_7972();
        // Range 10 gives scale 8; the display starts at a fifth of that and grows in 4 ticks.
        float scale = (float) (len / 1.25);
        var display = Fx.spawnItem(world, base, staff, yaw, 0, scale * 0.2f, pillar(0), 30);
        if (display != null) {
            Fx.morph(display, offset(0, scale), scale, pillar(0), 4);
            for (int i = 1; i <= 3; i++) {
                // Tilt steps of 30, 60 and 90 degrees at ticks 6, 8 and 10 lay the staff forward.
                final float t = i / 3.0f * 1.5707964f;
                Scheduler.later(4 + i * 2, () -> Fx.morph(display, offset(t, scale), scale, pillar(t), 2));
            }
        }
        world.method_8396(null, caster.method_24515(), class_3417.field_14891, class_3419.field_15248, 1.4f, 0.6f);
        Scheduler.later(10, () -> {
            class_243 end = base.method_1019(dir.method_1021(len));
            for (class_1309 e : Fx.enemiesAlong(world, caster, base.method_1031(0, 0.8, 0), end.method_1031(0, 0.8, 0), 1.4))
                SwordDao.impact(world, caster, e, spell, ctx, 1f);
            // Each whole block along the path throws particles of the ground block found there,
            // with an extra particle every third block.
            for (int i = 1; i <= (int) len; i++) {
                class_243 q = base.method_1019(dir.method_1021(i));
                class_2338 ground = ArcanaSpells.findGround(world, q.method_1031(0, 1, 0));
                if (ground != null) {
                    class_2680 state = world.method_8320(ground);
                    world.method_14199(new class_2388(class_2398.field_11217, state),
                            q.field_1352, ground.method_10264() + 1.1, q.field_1350, 12, 0.6, 0.1, 0.6, 0.15);
                    if (i % 3 == 0) world.method_14199(class_2398.field_11236, q.field_1352, ground.method_10264() + 1, q.field_1350, 1, 0, 0, 0, 0);
                }
            }
            FxEngine.Obj ring = FxEngine.spawn(world, (byte) 5, end.method_1031(0, 0.1, 0)).scale(3f).color(GOLD)
                    .flags(10);
            FxEngine.expire(ring, 12);
            world.method_43128(null, end.field_1352, end.field_1351, end.field_1350, class_3417.field_15152, class_3419.field_15248, 1.2f, 0.7f);
            world.method_43128(null, end.field_1352, end.field_1351, end.field_1350, class_3417.field_14833, class_3419.field_15248, 1.2f, 0.5f);
        });
        return true;
    }

    /** Tilt about X, then a fixed 45 degree turn about Z. */
    private static Quaternionf pillar(float tilt) {
        return new Quaternionf().rotationX(tilt).rotateZ((float) (Math.PI / 4));
    }

    private static Vector3f offset(float tilt, float scale) {
        // Keeps the staff's centre at 0.62·scale from the pivot as it swings from upright (tilt 0)
        // to forward (tilt π/2). Scale 8 gives 4.96.
        float half = scale * 0.62f;
        return new Vector3f(0, half * class_3532.method_15362(tilt), half * class_3532.method_15374(tilt));
    }

    private static boolean staffWhirl(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                      List<SpellExecution.DeliveryTarget> targets,
                                      SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // Impact hits every entity Fx.enemiesNear returns around the caster within the spell's
        // range, before any visuals.
        for (class_1309 e : Fx.enemiesNear(world, caster, caster.method_19538(), spell.comp_349().range, 2.5))
            SwordDao.impact(world, caster, e, spell, ctx, 1f);
        // a ring turning around the caster + the sweep
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 4, caster.method_19538().method_1031(0, 1.1, 0)).scale(2.2f).color(GOLD)
                .flags(1);
        // The ring stays on the caster and turns 72 degrees per tick, a full turn over five ticks.
        for (int i = 1; i <= 5; i++) {
            final int k = i;
            Scheduler.later(i, () -> ring.at(caster.method_19538().method_1031(0, 1.1, 0))
                    .facing(caster.method_36454() + k * 72, 90));
        }
        FxEngine.expire(ring, 6);
        world.method_14199(class_2398.field_11227, caster.method_23317(), caster.method_23318() + 1, caster.method_23321(), 2, 1.2, 0.1, 1.2, 0);
        world.method_8396(null, caster.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.7f, 1.3f);
        // Reuses the deflect pass in tick for an 8-tick window after the whirl.
        deflectUntil.put(caster.method_5667(), world.method_8510() + 8L);
        return true;
    }
}
