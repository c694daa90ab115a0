package net.taltanix.arcana.item;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.combat.Fists;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.spell.ThunderDao;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1894;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * The Sophisticated Backpacks bridge.
 *
 * A Pack Sigil binds one of the packs below to a backpack by writing the pack key into the
 * backpack's NBT. A bound backpack, worn on the chest (or in a Trinkets slot), grants its
 * passive effects every half second and reacts when the wearer is hurt.
 */
public final class MagicPacks {
    private MagicPacks() {
    }

    /** True only when Sophisticated Backpacks is loaded. */
    public static final boolean SOPHISTICATED = FabricLoader.getInstance().isModLoaded("sophisticatedbackpacks");

    public static final String TAG = "TaltanixPack";

    /** Pack kinds, stored by key in the backpack's NBT. */
    public enum Pack {
        /**
         * The key is what gets stored in the backpack's NBT, so renaming one makes packOf return
         * null for every backpack already bound with it. The color tints the infusion dust and the
         * bound message.
         */
        WAYFARER("wayfarer", 0xE0A060),
        EMBER("ember", 0xFF7A2A),
        FROST("frost", 0x8FE8FF),
        VOID("void", 0xB06AFF),
        ARCANE("arcane", 0x6A9CFF),
        VERDANT("verdant", 0x7CFF6A),
        STORM("storm", 0xFFE070),
        SERAPH("seraph", 0xFFF4C0);

        public final String key;
        public final int color;

        Pack(String key, int color) {
            this.key = key;
            this.color = color;
        }

        public static @Nullable Pack of(String key) {
            // Linear scan; returns null for any unknown key, including a null key.
            for (Pack p : values()) if (p.key.equals(key)) return p;
            return null;
        }
    }

    /** The sigil items, indexed by pack. Registered in {@link #registerItems()}. */
    public static final Map<Pack, class_1792> SIGILS = new EnumMap<>(Pack.class);

    // ═════════════════════════════════════════════════════════════════════════════════════════
    //  Registration
    // ═════════════════════════════════════════════════════════════════════════════════════════

    public static void registerItems() {
        for (Pack p : Pack.values()) {
            // Registers each sigil under "<key>_pack_sigil", for example "ember_pack_sigil", and
            // records it in SIGILS.
            SIGILS.put(p, class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(p.key + "_pack_sigil"), new Sigil(p)));
        }
    }

    /** Tick driver and damage hook. */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(MagicPacks::tick);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(MagicPacks::allowDamage);
    }

    // ═════════════════════════════════════════════════════════════════════════════════════════
    //  Detection
    // ═════════════════════════════════════════════════════════════════════════════════════════

    /** Is this stack one of Sophisticated Backpacks' backpacks? */
    public static boolean isBackpack(class_1799 s) {
        if (s.method_7960()) return false;
        class_2960 id = class_7923.field_41178.method_10221(s.method_7909());
        // The namespace must match exactly and the path must end in "backpack", so "iron_backpack"
        // counts. This is plain false when that mod is absent.
        return id.method_12836().equals("sophisticatedbackpacks") && id.method_12832().endsWith("backpack");
    }

    public static @Nullable Pack packOf(class_1799 s) {
        // Null when the stack is not a backpack, carries no tag, or holds a key that Pack.of no
        // longer knows.
        if (!isBackpack(s) || !s.method_7985() || !s.method_7969().method_10545(TAG)) return null;
        return Pack.of(s.method_7969().method_10558(TAG));
    }

    /** The player's worn backpack stack, or the empty stack. */
    public static class_1799 wornBackpack(class_1657 p) {
        class_1799 chest = p.method_6118(class_1304.field_6174);
        if (isBackpack(chest)) return chest;
        // The chest slot is checked first, so a chest backpack wins over one in a Trinkets slot.
        if (Fists.TRINKETS) {
            // Trinkets is optional: this is only reached when Fists.TRINKETS says it is loaded.
            return PackTrinkets.backpack(p);
        }
        return class_1799.field_8037;
    }

    public static @Nullable Pack worn(class_1657 p) {
        return packOf(wornBackpack(p));
    }

    // ═════════════════════════════════════════════════════════════════════════════════════════
    //  Pack Sigil — right-click to bind the backpack in the other hand, or else the worn one.
    // ═════════════════════════════════════════════════════════════════════════════════════════

    public static final class Sigil extends class_1792 {
        public final Pack pack;

        Sigil(Pack pack) {
            super(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8904));
            this.pack = pack;
        }

        /** Always shows the enchantment glint. */
        @Override
        public boolean method_7886(class_1799 s) {
            return true;
        }

        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            class_1799 sigil = user.method_5998(hand);
            class_1799 other = user.method_5998(hand == class_1268.field_5808 ? class_1268.field_5810 : class_1268.field_5808);
            // A backpack held in the other hand takes precedence over the worn one.
            class_1799 target = isBackpack(other) ? other : wornBackpack(user);

            // The message is sent only from the server so the wearer sees it once.
            if (!isBackpack(target)) {
                if (!world.field_9236) {
                    user.method_7353(class_2561.method_43471("message.taltanix_arcana.pack.no_backpack")
                            .method_27692(class_124.field_1080), true);
                }
                return class_1271.method_22431(sigil);
            }
            // Rebinding to the same pack returns early and uses no sigil. A different pack simply
            // overwrites the stored key.
            if (pack.key.equals(target.method_7948().method_10558(TAG))) {
                return class_1271.method_22431(sigil); // already this pack — leave the tap silent
            }
            // The NBT write, the sigil use and the effects all happen only on the server.
            if (!world.field_9236) {
                target.method_7948().method_10582(TAG, pack.key);
                if (!user.method_31549().field_7477) sigil.method_7934(1);
                class_3218 w = (class_3218) world;
                // Infusion effect: pack-colored dust around the player, a burst of particles and a sound.
                w.method_14199(new class_2390(rgb(pack.color), 1.4f),
                        user.method_23317(), user.method_23318() + 1.1, user.method_23321(), 40, 0.45, 0.6, 0.45, 0.0);
                w.method_14199(class_2398.field_11215,
                        user.method_23317(), user.method_23318() + 1.4, user.method_23321(), 30, 0.4, 0.5, 0.4, 0.4);
                w.method_8396(null, user.method_24515(), class_3417.field_15119,
                        class_3419.field_15248, 1.0f, 1.2f);
                user.method_7353(class_2561.method_43469("message.taltanix_arcana.pack.bound",
                        class_2561.method_43471("pack.taltanix_arcana." + pack.key))
                        .method_27694(s -> s.method_36139(pack.color)), true);
            }
            return class_1271.method_29237(sigil, world.field_9236);
        }

        @Override
        public void method_7851(class_1799 s, @Nullable class_1937 world, List<class_2561> tooltip,
                class_1836 ctx) {
            tooltip.add(class_2561.method_43471("pack.taltanix_arcana." + pack.key + ".power")
                    .method_27694(st -> st.method_36139(pack.color)));
            tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.pack_sigil").method_27692(class_124.field_1080));
        }
    }

    /**
     * Unpacks 0xRRGGBB into 0..1 channels. For example 0xFF7A2A gives (1.0, 0.478, 0.165).
     */
    static Vector3f rgb(int c) {
        return new Vector3f(((c >> 16) & 255) / 255f, ((c >> 8) & 255) / 255f, (c & 255) / 255f);
    }

    // ═════════════════════════════════════════════════════════════════════════════════════════
    //  Worn effects
    // ═════════════════════════════════════════════════════════════════════════════════════════

    private static final Map<UUID, Pack> wornNow = new HashMap<>();
    /**
     * A fixed UUID means each set replaces the same Wayfarer modifier instead of stacking a new
     * one.
     */
    private static final UUID SPEED =
            UUID.fromString("7a0b1c2d-0101-4e5f-8a9b-0c1d2e3f4b01");

    private static void tick(MinecraftServer server) {

        // This runs every 10th tick. The 40-tick effects below are refreshed four times before
        // they would lapse, and they run out within 40 ticks after the pack comes off.
        if (server.method_3780() % 10 != 0) return;
        for (class_3222 p : server.method_3760().method_14571()) {
            Pack pack = worn(p);
            // Wayfarer: movement speed bonus only while worn, updated when the worn pack changes.
            Pack prev = wornNow.get(p.method_5667());
            // The modifier is written only when the worn pack changes, which includes switching
            // away from Wayfarer (set to 0.0). Two nulls in a row write nothing.
            if (prev != pack) {
                Cultivation.setModifier(
                        p.method_5996(class_5134.field_23719), SPEED, "Wayfarer pack",
                        pack == Pack.WAYFARER ? 0.1 : 0.0, class_1322.class_1323.field_6331);
                // Players wearing no pack are dropped from the map so the next pack they put on
                // still counts as a change.
                if (pack == null) wornNow.remove(p.method_5667()); else wornNow.put(p.method_5667(), pack);
            }
            if (pack == null) continue;
            class_3218 w = p.method_51469();
            switch (pack) {
                case EMBER -> {
                    p.method_6092(new class_1293(class_1294.field_5918, 40, 0, true, false, true));
                }
                case FROST -> {
                    if (p.method_24828()) class_1894.method_8236(p, w, p.method_24515(), 1);
                    p.method_32317(0);
                }
                case VOID -> {
                    // Draws nearby item drops toward the wearer.
                    for (class_1542 it : w.method_8390(class_1542.class, p.method_5829().method_1014(7.0),
                            e -> e.method_5805() && !e.method_6977())) {
                        // This is the vector from the item to a point 0.6 above the wearer's feet.
                        class_243 d = p.method_19538().method_1031(0.0, 0.6, 0.0).method_1020(it.method_19538());
                        // The old motion is halved and 0.35 is added along the unit direction.
                        // Repeated pulls settle near 0.7 toward the wearer (v = 0.5v + 0.35).
                        it.method_18799(it.method_18798().method_1021(0.5)
                                .method_1019(d.method_1029().method_1021(0.35)));
                        it.field_6037 = true;
                    }
                }
                case VERDANT -> {
                    // These moduli must stay multiples of 10 or they can never match past the gate
                    // above. So 1 health is restored every 80 ticks, only below max, and food
                    // every 600 ticks.
                    if (server.method_3780() % 80 == 0 && p.method_6032() < p.method_6063()) p.method_6025(1.0f);
                    if (server.method_3780() % 600 == 0) p.method_7344().method_7585(1, 0.5f);
                }
                case STORM -> {
                    if (w.method_8419() && w.method_8311(p.method_24515().method_10084())) {
                        p.method_6092(new class_1293(class_1294.field_5904, 40, 0, true, false, true));
                    }
                }
                case SERAPH -> {
                    p.method_6092(new class_1293(class_1294.field_5913, 40, 0, true, false, true));
                    // Sneaking while falling in the air adds a short extra effect.
                    if (p.method_5715() && !p.method_24828() && p.method_18798().field_1351 < 0.0) {
                        p.method_6092(new class_1293(class_1294.field_5906, 20, 0, true, false, true));
                    }
                }
                default -> { }
            }
        }
    }

    /** Extra mana granted while wearing the Arcane pack. */
    public static float manaBonus(class_1657 p) { return worn(p) == Pack.ARCANE ? 3.0f : 0.0f; }

    /** Pack reactions to damage taken by a wearing player. */
    private static boolean allowDamage(class_1309 target, class_1282 source, float amount) {
        if (!(target instanceof class_3222 p)) return true;
        Pack pack = worn(p);
        if (pack == null) return true;
        // Only a living source entity other than the wearer counts as an attacker, so
        // self-inflicted damage triggers no reaction.
        class_1309 attacker = source.method_5529() instanceof class_1309 l && l != p ? l : null;
        // Wayfarer and Seraph halve fall damage.
        if (source.method_49708(class_8111.field_42345) && (pack == Pack.WAYFARER || pack == Pack.SERAPH)) {
            // Cancel the original hit and re-apply half of it; the busy flag lets that nested
            // hit through instead of recursing.
            if (FallGuard.busy.contains(p.method_5667())) return true;
            // A hit whose half is under 0.5 is cancelled outright. A 6-point fall is cancelled and
            // 3 is re-applied.
            if (amount * 0.5f >= 0.5f) FallGuard.fallHalf(p, amount * 0.5f);
            return false;
        }
        if (attacker == null) return true;
        class_3218 w = p.method_51469();
        switch (pack) {
            // Each reaction below needs an attacker, which has already been checked above.
            case EMBER -> attacker.method_5639(3);
            case FROST -> attacker.method_37222(new class_1293(class_1294.field_5909, 50, 1), p);
            case STORM -> {
                // A 25% chance per hit taken.
                if (p.method_6051().method_43057() < 0.25f) {
                    ThunderDao.arc(w, ThunderDao.chest(p), ThunderDao.chest(attacker));
                    // This is the spell Scheduler, written out in full. The damage lands a tick
                    // later, so the attacker is re-checked for being alive first.
                    net.taltanix.arcana.spell.Scheduler.later(1, () -> {
                        if (attacker.method_5805()) attacker.method_5643(w.method_48963().method_48815(p, p), 3.0f);
                    });
                }
            }
            default -> { }
        }
        return true;
    }

    /**
     * busy holds the players currently receiving their halved fall hit.
     */
    static final class FallGuard {
        static final Set<UUID> busy = new HashSet<>();
        static void fallHalf(class_3222 p, float amount) {
            // The flag is set before the nested hit and cleared in finally. If it stayed set after
            // an exception, every later fall would pass through unhalved.
            busy.add(p.method_5667());
            try { if (p.method_5805()) p.method_5643(p.method_48923().method_48827(), amount); }
            finally { busy.remove(p.method_5667()); }
        }
    }
}
