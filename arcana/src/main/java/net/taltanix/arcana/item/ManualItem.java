/*
 * Manuals are read by holding use for 40 ticks. On the server, a finished read raises that kind's
 * count in the player's ArcanaData, and then apply rebuilds every manual bonus from the whole
 * count map. Each bonus is written under a fixed slot number that UUID_FMT turns into a UUID, so
 * bonuses come from totals rather than piling up per read. Use is refused on the server once the
 * count reaches the kind's cap, both when it starts and again when it finishes.
 */
package net.taltanix.arcana.item;

import java.util.List;
import java.util.UUID;

import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5250;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

import org.jetbrains.annotations.Nullable;

/**
 * Manuals a player can stack several of. Reading one consumes it and permanently adds a
 * capped bonus. Bonuses are applied through uuid-keyed attribute modifiers so {@link #apply}
 * can run again without ever doubling anything.
 */
public class ManualItem extends class_1792 {
    /**
     * The five-digit slot number fills the end of the last UUID group: slot 1 gives 000000000001
     * and slot 100 gives 000000000100, so each slot always maps to the same UUID.
     */
    private static final String UUID_FMT = "7c1e5a00-5b2d-4c11-9e0f-0000000%05d";

    /**
     * Each kind pairs its key in the manuals map with a read cap and the bonus per read; the bonus
     * is count times perRead, so Body Tempering at its cap of 10 gives 20.0.
     */
    public enum Kind {
        BODY_TEMPERING("manual_body_tempering", 10, 2.0),
        QI_SEA("manual_qi_sea", 10, 25.0),
        FLOWING_SPRING("manual_flowing_spring", 10, 0.6),
        DAO_HEART("manual_dao_heart", 10, 0.04),
        IRON_BONES("manual_iron_bones", 10, 1.0),
        WIND_STEP("manual_wind_step", 5, 0.03),
        MARTIAL_SOUL("manual_martial_soul", 10, 0.5);

        public final String id;
        public final int cap;
        public final double perRead;

        Kind(String id, int cap, double perRead) {
            this.id = id;
            this.cap = cap;
            this.perRead = perRead;
        }
    }

    private final Kind kind;

    public ManualItem(class_1792.class_1793 settings, Kind kind) {
        super(settings);
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    /** How much of this manual the player has read. */
    public static int read(class_1657 player, Kind kind) {
        return Cultivation.data(player).manuals.getOrDefault(kind.id, 0);
    }

    /** uuid-keyed modifiers, one per slot. Deterministic so re-applying never drifts. */
    private static UUID uuid(int n) {
        return UUID.fromString(String.format(UUID_FMT, n));
    }

    /**
     * A null attribute is skipped and that slot is left untouched; otherwise the slot's fixed UUID
     * is passed to Cultivation.setModifier.
     */
    private static void add(class_1657 player, class_1320 attribute, int slot, String name,
                            double value, class_1322.class_1323 op) {
        if (attribute == null) return;
        Cultivation.setModifier(player.method_5996(attribute), uuid(slot), name, value, op);
    }

    /** Re-derive every manual bonus from the saved map. */
    public static void apply(class_1657 player, ArcanaData d) {
        // Most bonuses use this operation; Wind Step and the Dao Heart school bonuses pass their
        // own.
        var add = class_1322.class_1323.field_6328;

        // A kind missing from the map counts as 0, so an unread manual still sets its modifier,
        // with a value of 0.
        int body = d.manuals.getOrDefault(Kind.BODY_TEMPERING.id, 0);
        add(player, class_5134.field_23716, 1, "Body Tempering", body * Kind.BODY_TEMPERING.perRead, add);
        add(player, Cultivation.MAX_MANA, 2, "Qi Sea", d.manuals.getOrDefault(Kind.QI_SEA.id, 0) * Kind.QI_SEA.perRead, add);
        add(player, Cultivation.MANA_REGEN, 3, "Flowing Spring", d.manuals.getOrDefault(Kind.FLOWING_SPRING.id, 0) * Kind.FLOWING_SPRING.perRead, add);

        // One Iron Bones count feeds two attributes, in slots 4 and 5: four reads give 4.0 and
        // 2.0.
        int bones = d.manuals.getOrDefault(Kind.IRON_BONES.id, 0);
        add(player, class_5134.field_23724, 4, "Iron Bones", bones * Kind.IRON_BONES.perRead, add);
        add(player, class_5134.field_23725, 5, "Iron Bones", bones * 0.5, add);

        // Wind Step caps at 5 reads, so its value peaks at 5 × 0.03 = 0.15, and it uses a
        // different operation from the flat bonuses.
        add(player, class_5134.field_23719, 6, "Wind Step",
                d.manuals.getOrDefault(Kind.WIND_STEP.id, 0) * Kind.WIND_STEP.perRead,
                class_1322.class_1323.field_6330);

        add(player, class_5134.field_23721, 7, "Martial Soul",
                d.manuals.getOrDefault(Kind.MARTIAL_SOUL.id, 0) * Kind.MARTIAL_SOUL.perRead, add);

        // The Dao Heart value, at most 10 × 0.04 = 0.4, goes to every MAGIC-archetype school that
        // owns an attribute.
        double heart = d.manuals.getOrDefault(Kind.DAO_HEART.id, 0) * Kind.DAO_HEART.perRead;
        int i = 0;
        for (SpellSchool school : SpellSchools.all()) {
            class_1320 attribute = school.ownedAttribute();
            if (school.archetype == SpellSchool.Archetype.MAGIC && attribute != null) {
                // Slots start at 100 and advance only for matching schools, so each school's UUID
                // depends on its position among them in the order SpellSchools.all() returns.
                add(player, attribute, 100 + i++, "Dao Heart", heart, class_1322.class_1323.field_6331);
            }
        }
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // On the server a maxed manual warns instead of starting the reading animation.
        if (!world.field_9236 && Cultivation.data(user).manuals.getOrDefault(kind.id, 0) >= kind.cap) {
            user.method_7353(class_2561.method_43469("message.taltanix_arcana.manual.maxed",
                    class_2561.method_43471(this.method_7876())).method_27692(class_124.field_1080), true);
            return class_1271.method_22431(stack);
        }
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    @Override
    public int method_7881(class_1799 stack) {
        return 40; // 2 seconds of reading
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8949;
    }

    @Override
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remaining) {
        // Three particle ribbons spiral inward and upward around the reader while reading.
        if (!(world instanceof class_3218 sw)) return;
        // t counts up as remaining falls over the 40-tick use: the radius shrinks from 1.6 at t=0
        // to 0.4 at t=40, the height rises from 0.4 to 1.6, and the three ribbons, spaced 2π/3
        // apart, turn 0.45 radians each tick.
        int t = 40 - remaining;
        for (int i = 0; i < 3; i++) {
            double a = t * 0.45 + i * Math.PI * 2 / 3;
            double r = 1.6 - t * 0.03;
            sw.method_14199(class_2398.field_11215,
                    user.method_23317() + Math.cos(a) * r, user.method_23318() + 0.4 + t * 0.03, user.method_23321() + Math.sin(a) * r,
                    2, 0, 0, 0, 0.2);
        }
        // A sound plays every 8 ticks, its pitch rising from 0.8 at t=0 to 1.2 at t=40.
        if (t % 8 == 0) {
            sw.method_8396(null, user.method_24515(), class_3417.field_17481,
                    class_3419.field_15248, 0.7f, 0.8f + t * 0.01f);
        }
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // Only the server records reads; on the client the stack comes back unchanged.
        if (world.field_9236 || !(user instanceof class_3222 player)) return stack;
        class_5250 name = class_2561.method_43471(method_7876());
        ArcanaData d = Cultivation.data(player);
        int n = d.manuals.getOrDefault(kind.id, 0);
        if (n >= kind.cap) {
            // Full manuals are never wasted: refuse to consume and say so.
            player.method_7353(class_2561.method_43469("message.taltanix_arcana.manual.maxed",
                    name).method_27692(class_124.field_1080), true);
            return stack;
        }
        // The count is stored before apply so the rebuilt modifiers include this read.
        d.manuals.put(kind.id, n + 1);

        apply(player, d);
        if (kind == Kind.BODY_TEMPERING) player.method_6025((float) kind.perRead); // fill the new health at once
        // The data is flagged as changed only after both the count and the modifiers are updated.
        d.dirty = true;

        // The stack is shrunk in place, and the same object is returned below.
        if (!player.method_7337()) stack.method_7934(1);
        player.method_7353(class_2561.method_43469("message.taltanix_arcana.manual.learned",
                name, n + 1, kind.cap).method_27692(class_124.field_1065), true);

        class_3218 sw = (class_3218) world;
        sw.method_14199(class_2398.field_11215, player.method_23317(), player.method_23318() + 1.2,
                player.method_23321(), 100, 0.6, 0.8, 0.6, 0.8);
        sw.method_14199(class_2398.field_11220, player.method_23317(), player.method_23318() + 1.0,
                player.method_23321(), 30, 0.4, 0.6, 0.4, 0.3);
        sw.method_8396(null, player.method_24515(), class_3417.field_17481,
                class_3419.field_15248, 1.2f, 0.6f);
        sw.method_8396(null, player.method_24515(), class_3417.field_14891,
                class_3419.field_15248, 0.9f, 1.3f);
        return stack;
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return true;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43471(this.method_7876() + ".tooltip").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.manual.note").method_27695(class_124.field_1063, class_124.field_1056));
    }
}
