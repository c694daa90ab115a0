package net.taltanix.arcana.combat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.spell.Fx;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.spell.ThunderDao;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

/**
 * Gauntlet unarmed combat.
 *
 * <ul>
 *   <li><b>The stat sheet</b>: while fighting bare-handed with a gauntlet worn,
 *       the gauntlet's additive attribute modifiers are applied to the player
 *       as fist damage, attack speed and a power-school bonus.</li>
 *   <li><b>The heavy strike</b>: every third fist hit in a chain lands a
 *       heavy strike with knockback, effects and an element-specific rider.</li>
 * </ul>
 */
public final class Fists {

    /** The gauntlet item ids. */
    public static final List<String> GAUNTLETS = List.of(
            "vajra_gauntlets", "tigerclaw_gauntlets",
            "stormfist_gauntlets", "emberheart_knuckles");

    /* ---- stat-sheet attribute modifier ids ---- */
    private static final UUID DAMAGE = UUID.fromString("5d1c7c0e-3f0a-4f7e-9b9d-6a1f0a1e4401");
    /**
     * Each modifier id is fixed, so every sample targets the same modifier and the three slots
     * never collide with one another.
     */
    private static final UUID SPEED  = UUID.fromString("5d1c7c0e-3f0a-4f7e-9b9d-6a1f0a1e4402");
    private static final UUID POWER  = UUID.fromString("5d1c7c0e-3f0a-4f7e-9b9d-6a1f0a1e4403");

    /** Per-player fist-hit chain: {hits in chain, server tick of the last
     * fist hit} — a long lull resets it. */
    private static final Map<UUID, int[]> chain = new HashMap<>();
    /**
     * Remembers which attribute last got the power modifier, so it can be zeroed when the school
     * changes or the gauntlet comes off.
     */
    private static final Map<UUID, class_1320> lastPower = new HashMap<>();

    /** Trinkets mod present → the gauntlet is worn in a trinket slot. */
    public static final boolean TRINKETS = FabricLoader.getInstance().isModLoaded("trinkets");

    private Fists() {}

    /** Element tint of a gauntlet's FX. */
    public static int color(String id) {
        return switch (id) {
            case "vajra_gauntlets"     -> 0xFFC640;
            case "tigerclaw_gauntlets" -> 0xE8304A;
            case "stormfist_gauntlets" -> 0x9AB8FF;
            default                    -> 0xFF7A2A; // emberheart
        };
    }

    public static void register() {
        // TrinketsCompat is reached only behind this check, so its Trinkets types are never needed
        // when that mod is absent.
        if (TRINKETS) TrinketsCompat.register();
        ServerTickEvents.END_SERVER_TICK.register(Fists::tick);
        // Fires before the damage is applied, so amount is the requested hit, not what is left
        // after armour.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((target, source, amount) -> {
            afterDamage(target, source, amount); // observe only, never cancel
            return true;
        });
    }

    /** The worn gauntlet — the Trinkets slot when Trinkets is loaded, else none. */
    public static class_1799 worn(class_1657 player) {
        // Without Trinkets this is always empty, so no fist bonuses or heavies ever happen.
        return TRINKETS ? TrinketsCompat.glove(player) : class_1799.field_8037;
    }

    public static class_1799 fists(class_1657 player) {
        // Only a bare main hand lets the worn gauntlet count; holding anything gives the empty
        // stack.
        if (!player.method_6047().method_7960()) return class_1799.field_8037;
        return worn(player);
    }

    public static String id(class_1799 stack) {
        if (stack.method_7960()) return "";
        class_2960 rid = class_7923.field_41178.method_10221(stack.method_7909());
        // Ids from other namespaces give "", so a same-named item from another mod never matches a
        // gauntlet.
        return rid.method_12836().equals("taltanix_arcana") ? rid.method_12832() : "";
    }

    /* ================ the stat sheet — sampled ~4x/second ================ */
    private static void tick(MinecraftServer server) {
        // At 20 ticks a second, every 5th tick gives the four samples a second.
        if (server.method_3780() % 5 != 0) return;
        for (class_3222 player : server.method_3760().method_14571()) {
            class_1799 gauntlet = fists(player);
            double damage = 0, speed = 0, power = 0;
            class_1320 school = null;
            if (!gauntlet.method_7960()) {
                for (var e : gauntlet.method_7926(class_1304.field_6173).entries()) {
                    var mod = e.getValue();
                    // Only additive modifiers are read, matching the operation they are reapplied
                    // with below.
                    if (mod.method_6182() != class_1322.class_1323.field_6328) continue;
                    if (e.getKey() == class_5134.field_23721) damage += mod.method_6186();
                    else if (e.getKey() == class_5134.field_23723) speed += mod.method_6186();
                    else { school = e.getKey(); power += mod.method_6186(); }
                }
                // Flat +1 whenever a gauntlet counts, even with no damage modifier: a +4 damage
                // gauntlet yields 5.
                damage += 1;
            }
            // Runs with zeros when no gauntlet counts, so taking it off resets the bonuses on the
            // next sample.
            Cultivation.setModifier(player.method_5996(class_5134.field_23721),
                    DAMAGE, "Gauntlet fists", damage, class_1322.class_1323.field_6328);
            Cultivation.setModifier(player.method_5996(class_5134.field_23723),
                    SPEED, "Gauntlet fists", speed, class_1322.class_1323.field_6328);
            var prev = lastPower.get(player.method_5667());
            // Zero the old school before applying the new one; a null school also zeroes the
            // previous one.
            if (prev != null && prev != school)
                Cultivation.setModifier(player.method_5996(prev), POWER, "Gauntlet fists",
                        0, class_1322.class_1323.field_6328);
            if (school != null)
                Cultivation.setModifier(player.method_5996(school), POWER, "Gauntlet fists",
                        power, class_1322.class_1323.field_6328);
            if (school != null) lastPower.put(player.method_5667(), school);
            else lastPower.remove(player.method_5667());
        }
    }

    /* ================ the fist-hit chain ================ */
    private static void afterDamage(class_1309 target, class_1282 source, float dealt) {
        if (!(source.method_5529() instanceof class_3222 player)) return;
        // The direct source must be the player itself, so projectiles and other indirect hits
        // never advance the chain.
        if (source.method_5526() != player || !source.method_49708(class_8111.field_42320) || dealt <= 0) return;
        // ignore hits landing inside the target's invulnerability window
        if (target.field_6008 > 10 || target.method_5679(source)) return;
        class_1799 gauntlet = fists(player);
        if (gauntlet.method_7960()) return; // a weapon is in hand — leave vanilla be

        String id = id(gauntlet);
        class_3218 world = player.method_51469();
        long now = world.method_8510();
        int[] c = chain.computeIfAbsent(player.method_5667(), u -> new int[]{0, 0});
        // The reset runs before the increment, so the first hit after a lull counts as 1.
        if (now - c[1] > 30) c[0] = 0; // a ~1.5s lull drops the chain
        c[1] = (int) now;
        c[0]++; // every fist hit advances the chain

        int col = color(id);
        // the standard spark
        class_243 hit = ThunderDao.chest(target);
        world.method_14199(new class_2390(rgb(col), 1.0f), hit.field_1352, hit.field_1351, hit.field_1350,
                6, 0.2, 0.2, 0.2, 0.0);

        // The count is never reset after a heavy, so heavies land on hits 3, 6, 9 and so on.
        if (c[0] % 3 != 0) return; // only every third hit is a HEAVY
        heavy(player, target, id, col, dealt);
    }

    /** The heavy strike: knockback, shock ring, striking palm, impact burst and the element's rider effect. */
    private static void heavy(class_3222 player, class_1309 target,
                              String id, int col, float dealt) {
        class_3218 world = player.method_51469();
        class_243 hit = ThunderDao.chest(target);
        class_243 dir = target.method_19538().method_1020(player.method_19538()).method_18805(1, 0, 1);
        // If the two stand almost on the same spot, the player's flattened look direction is used
        // instead.
        dir = dir.method_1027() > 1e-4 ? dir.method_1029() : player.method_5720().method_18805(1, 0, 1).method_1029();
        // Knockback takes the negated direction, which pushes the target away from the player
        // along dir.
        target.method_6005(0.9, -dir.field_1352, -dir.field_1350);

        // expanding shock ring, tinted to the element
        var ring = FxEngine.spawn(world, FxEngine.RUNE_RING, hit).facing(dir).scale(0.6f).color(col).flags(FxEngine.PULSE);
        // The ring grows from 0.6 to 0.6 + 6 × 0.35 = 2.7 over six ticks and expires on the
        // seventh.
        for (int k = 1; k <= 6; k++) { final int kk = k; Scheduler.later(k, () -> ring.scale(0.6f + kk * 0.35f)); }
        FxEngine.expire(ring, 7);
        // the striking palm, driven through the impact point along the hit axis
        var palm = FxEngine.spawn(world, FxEngine.PALM, hit.method_1020(dir.method_1021(0.6))).facing(dir).scale(1.1f).color(col).flags(FxEngine.TRAIL);
        // dir is reassigned above and is not effectively final, so the lambda captures this copy.
        // The palm ends 2.0 past the impact at tick 4.
        for (int k = 1; k <= 4; k++) { final int kk = k; final class_243 d = dir; Scheduler.later(k, () -> palm.at(hit.method_1019(d.method_1021(kk * 0.5)))); }
        FxEngine.expire(palm, 5);

        world.method_14199(class_2398.field_11227, hit.field_1352, hit.field_1351, hit.field_1350, 1, 0, 0, 0, 0);
        world.method_14199(class_2398.field_11205, hit.field_1352, hit.field_1351, hit.field_1350, 16, 0.3, 0.3, 0.3, 0.4);
        world.method_8396(null, target.method_24515(), class_3417.field_15016,
                class_3419.field_15248, 1.1f, 0.7f);
        world.method_8396(null, target.method_24515(), class_3417.field_14649,
                class_3419.field_15248, 0.7f, 1.3f);

        // play the strike animation for everyone tracking the player
        for (class_3222 watcher : PlayerLookup.tracking(player)) anim(watcher, player, 8);
        // The tracking list does not include the player itself, so the puncher needs its own send.
        anim(player, player, 8); // the puncher sees it too

        // the element's rider effect, a beat after impact
        float bonus = Math.max(2f, dealt * 0.5f);
        Scheduler.later(1, () -> {
            // A tick has passed, so a target that died meanwhile gets no rider.
            if (!target.method_5805()) return;
            target.field_6008 = 0; // clear invulnerability frames so the bonus hit lands
            target.method_5643(world.method_48963().method_48815(player, player), bonus);
            switch (id) {
                case "vajra_gauntlets" -> {
                    // +2 absorption per heavy, capped at 10: 9 becomes 10. Absorption already above 10 is kept.
                    player.method_6073(Math.max(player.method_6067(), Math.min(10f, player.method_6067() + 2f)));
                    target.method_37222(new class_1293(ArcanaEffects.STAGGER, 12, 0), player);
                    world.method_8396(null, target.method_24515(), class_3417.field_17265,
                            class_3419.field_15248, 0.8f, 1.6f);
                }
                case "tigerclaw_gauntlets" -> {
                    target.method_37222(new class_1293(ArcanaEffects.BLEEDING, 80, 1), player);
                    player.method_6025(1.5f);
                    world.method_14199(new class_2390(rgb(0x8A0E1E), 1.4f), hit.field_1352, hit.field_1351, hit.field_1350, 20, 0.3, 0.3, 0.3, 0);
                }
                case "stormfist_gauntlets" -> {
                    ThunderDao.arc(world, hit.method_1031(0, 3, 0), hit); // bolt from the sky
                    for (class_1309 other : Fx.enemiesNear(world, player, target.method_19538(), 4.0, 3.0)) {
                        // The main target already took the bonus; the others take 60% of it, 3
                        // giving 1.8.
                        if (other == target) continue;
                        ThunderDao.arc(world, hit, ThunderDao.chest(other));
                        other.method_5643(world.method_48963().method_48815(player, player), bonus * 0.6f);
                    }
                    world.method_8396(null, target.method_24515(), class_3417.field_14956,
                            class_3419.field_15248, 0.5f, 1.8f);
                }
                // Any id not matched above lands here, as in color().
                default -> { // emberheart — the punch that lit
                    target.method_5639(4);
                    world.method_14199(class_2398.field_11240, hit.field_1352, hit.field_1351, hit.field_1350, 30, 0.4, 0.4, 0.4, 0.08);
                    world.method_14199(class_2398.field_11239, hit.field_1352, hit.field_1351, hit.field_1350, 4, 0.2, 0.2, 0.2, 0);
                    world.method_8396(null, target.method_24515(), class_3417.field_15013,
                            class_3419.field_15248, 0.8f, 1.2f);
                }
            }
        });
    }

    private static void anim(class_3222 to, class_3222 subject, int id) {
        class_2540 buf = PacketByteBufs.create();
        // The payload is the subject's entity id, then the animation id; the reader must take them
        // in this order.
        buf.method_10804(subject.method_5628());
        buf.method_10804(id);
        ServerPlayNetworking.send(to, ArcanaPackets.PLAY_ANIM, buf);
    }

    /**
     * Splits 0xRRGGBB into 0–1 channels: 0xFFC640 gives (1.0, 0.776, 0.251).
     */
    static Vector3f rgb(int h) {
        return new Vector3f(((h >> 16) & 0xFF) / 255f, ((h >> 8) & 0xFF) / 255f, (h & 0xFF) / 255f);
    }

    /**
     * Forgets per-player chains and power-school memory.
     */
    public static void clear() { chain.clear(); lastPower.clear(); }
}
