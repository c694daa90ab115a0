package net.taltanix.arcana.item;

import java.util.List;
import java.util.UUID;

import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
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
 * A cultivation manual: each read raises a stat by {@code perRead}, up to {@code cap} reads.
 * Final effect = perRead stat × total reads (see {@link #apply}).
 */
public class ManualItem extends class_1792 {
    /**
     * %05d pads the slot into the 12-digit last group, e.g. slot 7 gives ...-000000000007. Slots
     * must stay below 100000 to keep the UUID valid.
     */
    private static final String UUID_FMT = "7c1e5a00-5b2d-4c11-9e0f-0000000%05d";

    public enum Kind {
        BODY_TEMPERING("manual_body_tempering", 10, 2.0),  // +HP per read (e.g. 10 reads × 2 = +20 HP)
        QI_SEA("manual_qi_sea", 10, 25.0),                 // +max mana per read
        FLOWING_SPRING("manual_flowing_spring", 10, 0.6),  // +mana regen per read
        DAO_HEART("manual_dao_heart", 10, 0.04),           // +4% power per magic school per read
        IRON_BONES("manual_iron_bones", 10, 1.0),          // +armor + toughness per read
        WIND_STEP("manual_wind_step", 5, 0.03),            // +movement speed per read (5 total = +15%)
        MARTIAL_SOUL("manual_martial_soul", 10, 0.5);      // +melee damage per read

        /**
         * Key into the saved read counts. Renaming it loses every player's progress for that
         * manual.
         */
        public final String id;       // key in the player's read-count map
        public final int cap;         // maximum number of reads
        public final double perRead;  // effect unit per read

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

    /** How many times this player has read this manual (0 if never). */
    public static int read(class_1657 player, Kind kind) {
        return Cultivation.data(player).manuals.getOrDefault(kind.id, 0);
    }

    // Dedicated UUID slot 7c1e5a00-5b2d-4c11-9e0f-0000000NNNNN — deterministic per slot number.
    private static UUID uuid(int n) {
        // apply is re-run after every read, so each stat uses a fixed slot and therefore a stable
        // UUID. Slot numbers must not be shared on the same attribute.
        return UUID.fromString(String.format(UUID_FMT, n));
    }

    // Sets this slot's modifier on the attribute; skipped if the attribute is missing.
    private static void add(class_1657 player, class_1320 attribute, int slot, String name, double value,
                            class_1322.class_1323 op) {
        // A missing attribute, such as an absent mod attribute, is skipped rather than failing the
        // rest of apply.
        if (attribute == null)
            return;
        Cultivation.setModifier(player.method_5996(attribute), uuid(slot), name, value, op);
    }

    /** Folds all manuals into their stats. */
    public static void apply(class_1657 player, ArcanaData d) {
        // Flat additions by default; Wind Step and Dao Heart use their own operations.
class_1322.class_1323 add = class_1322.class_1323.field_6328;
        int body = d.manuals.getOrDefault(Kind.BODY_TEMPERING.id, 0);
add(player, class_5134.field_23716, 1, "Body Tempering", body * Kind.BODY_TEMPERING.perRead, add);
add(player, Cultivation.MAX_MANA,    2, "Qi Sea",          d.manuals.getOrDefault(Kind.QI_SEA.id, 0) * Kind.QI_SEA.perRead, add);
add(player, Cultivation.MANA_REGEN,  3, "Flowing Spring",  d.manuals.getOrDefault(Kind.FLOWING_SPRING.id, 0) * Kind.FLOWING_SPRING.perRead, add);
int bones = d.manuals.getOrDefault(Kind.IRON_BONES.id, 0);
add(player, class_5134.field_23724,  4, "Iron Bones", bones * Kind.IRON_BONES.perRead, add);
// Toughness gets half the armor bonus: 10 reads gives +10 armor and +5 toughness.
add(player, class_5134.field_23725,  5, "Iron Bones", bones * 0.5, add);
// Wind Step scales base movement speed.
add(player, class_5134.field_23719,  6, "Wind Step", d.manuals.getOrDefault(Kind.WIND_STEP.id, 0) * Kind.WIND_STEP.perRead, class_1322.class_1323.field_6330);
add(player, class_5134.field_23721,  7, "Martial Soul", d.manuals.getOrDefault(Kind.MARTIAL_SOUL.id, 0) * Kind.MARTIAL_SOUL.perRead, add);
double heart = d.manuals.getOrDefault(Kind.DAO_HEART.id, 0) * Kind.DAO_HEART.perRead;
{
    // Dao Heart slots start at 100 to stay clear of slots 1–7. The index advances only for schools
    // that receive a modifier. Ten reads gives 0.4, so ×1.4 power.
    int i = 0; // one slot-100+ modifier PER magic school's owned attribute
    for (SpellSchool school : SpellSchools.all()) {
        var attribute = school.ownedAttribute();
        if (school.archetype == SpellSchool.Archetype.MAGIC && attribute != null)
            add(player, attribute, 100 + i++, "Dao Heart", heart, class_1322.class_1323.field_6331);
    }
}
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236)
            return class_1271.method_22427(stack);
        class_3222 player = (class_3222) user;
        class_5250 name = class_2561.method_43471(this.method_7876());
        ArcanaData d = Cultivation.data(player);
        int n = d.manuals.getOrDefault(kind.id, 0);
        // Once at the cap the read is refused and the manual is kept.
        if (n >= kind.cap) {
            player.method_7353(class_2561.method_43469("message.taltanix_arcana.manual.maxed", name)
                    .method_27692(class_124.field_1080), true);
            return class_1271.method_22431(stack);
        }
        // The count is stored before apply, because apply reads it from d.
        d.manuals.put(kind.id, n + 1);
        apply(player, d); // fold the new read in live
        if (kind == Kind.BODY_TEMPERING)
            player.method_6025((float) kind.perRead); // a little heal on read
        d.dirty = true;   // mark for sync
        if (!player.method_7337())
            stack.method_7934(1);
        player.method_7353(class_2561.method_43469("message.taltanix_arcana.manual.learned", name, n + 1, kind.cap)
                .method_27692(class_124.field_1065), true);
        var sw = (class_3218) world;
        // Particles and sounds for a successful read.
        sw.method_14199(class_2398.field_11215, player.method_23317(), player.method_23318() + 1.2,
                player.method_23321(), 100, 0.6, 0.8, 0.6, 0.8);
        sw.method_14199(class_2398.field_11220, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                30, 0.4, 0.6, 0.4, 0.3);
        sw.method_8396(null, player.method_24515(), class_3417.field_17481, class_3419.field_15248,
                1.2f, 0.6f);
        sw.method_8396(null, player.method_24515(), class_3417.field_14891, class_3419.field_15248,
                0.9f, 1.3f);
        return class_1271.method_22428(stack);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        // Manuals always show the enchantment glint.
        return true;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43471(this.method_7876() + ".tooltip").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.manual.note").method_27695(class_124.field_1063, class_124.field_1056));
    }
}
