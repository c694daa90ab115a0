/*
 * Holds one record of cultivation progress as mutable public fields and moves it to and from an
 * NBT compound. write and read mirror the same keys, read rebuilds every persisted field, and
 * copyFrom moves those fields between instances. Scratch fields for HUD sync, practice timing and
 * realm application are never written, so they restart on each instance. read and copyFrom both
 * set dirty and clear appliedRealm so later code redoes its work; bossKill sets dirty only for a
 * new boss.
 */
package net.taltanix.arcana.cultivation;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

/** Cultivation state — persisted in NBT under "taltanix_arcana". */
public final class ArcanaData {

    /**
     * Stored as the enum ordinal and restored through Realm.of, so reordering Realm changes what
     * saved data loads as.
     */
    public Realm realm = Realm.MORTAL;
    public long xp = 0;
    /**
     * read restores -1 when the key is absent, and copyFrom always resets it to -1.
     */
    public float mana = -1; // -1 = unset
    public final Map<String, Integer> mastery = new HashMap<>();
    public long weaponHits = 0;
    public final Map<String, Integer> manuals = new HashMap<>();
    /**
     * Insertion-ordered sets: duplicates collapse and the saved list keeps first-added order.
     */
    public final Set<String> insight = new LinkedHashSet<>();
    public int bonusInsight = 0;
    public long kills = 0;
    public final Set<String> bosses = new LinkedHashSet<>();
    public final Map<String, Long> feats = new HashMap<>();
    public int resetEpoch = 0;
    public int sparLevel = 1;
    public int sparWins = 0;
    // Domain return position; only persisted while domainReturnDim is set.
    public String domainReturnDim = null;
    public double domainX, domainY, domainZ;
    // practice timestamps (not persisted)
    public final Map<String, Long> lastPractice = new HashMap<>();
    // mana-HUD send caches (scratch, not persisted)
    public float lastSentMana = -100f;
    public long lastSync = 0;
    public long lastSpend = -1000; // scratch: time of the last mana spend
    /**
     * Fractions left over from xp gains build up here and are lost when the instance is replaced.
     */
    public float xpCarry = 0; // scratch: fractional xp not yet added to xp

    // bookkeeping (not persisted)
    public boolean dirty = true;
    /**
     * -1 matches no enum ordinal, so whatever compares it with realm sees a mismatch.
     */
    public int appliedRealm = -1;

    /**
     * Replaces the whole "taltanix_arcana" tag. Only the fields read restores are written; mana is
     * written even when -1.
     */
    public void write(class_2487 nbt) {
        // A fresh compound is built each call, so keys absent now, such as a cleared domain, do
        // not survive from an earlier save.
        class_2487 t = new class_2487();
        t.method_10569("realm", realm.ordinal());
        t.method_10544("xp", xp);
        t.method_10548("mana", mana);
        class_2487 m = new class_2487();
        // Each map entry becomes a key in a nested compound; integer values go in as ints, and
        // feats values as longs.
        mastery.forEach(m::method_10569);
        t.method_10566("mastery", m);
        t.method_10544("weapon_hits", weaponHits);
        class_2487 mf = new class_2487();
        manuals.forEach(mf::method_10569);
        t.method_10566("manuals", mf);
        class_2499 in = new class_2499();
        for (String s : insight) in.add(class_2519.method_23256(s));
        t.method_10566("insight", in);
        t.method_10569("bonus_insight", bonusInsight);
        t.method_10544("kills", kills);
        class_2499 bs = new class_2499();
        for (String s : bosses) bs.add(class_2519.method_23256(s));
        t.method_10566("bosses", bs);
        class_2487 fe = new class_2487();
        feats.forEach(fe::method_10544);
        t.method_10566("feats", fe);
        t.method_10569("reset_epoch", resetEpoch);
        t.method_10569("spar_level", sparLevel);
        t.method_10569("spar_wins", sparWins);
        // All four domain keys are written together, only when a return dimension exists.
        if (domainReturnDim != null) {
            t.method_10582("domain_dim", domainReturnDim);
            t.method_10549("domain_x", domainX);
            t.method_10549("domain_y", domainY);
            t.method_10549("domain_z", domainZ);
        }
        nbt.method_10566("taltanix_arcana", t);
    }

    public void read(class_2487 nbt) {
        if (!nbt.method_10545("taltanix_arcana")) return;
        class_2487 t = nbt.method_10562("taltanix_arcana");
        // Missing numeric keys read as zero, so an older tag without a key gets 0.
        realm = Realm.of(t.method_10550("realm"));
        xp = t.method_10537("xp");
        mana = t.method_10545("mana") ? t.method_10583("mana") : -1;
        mastery.clear();
        class_2487 m = t.method_10562("mastery");
        for (String k : m.method_10541()) mastery.put(k, m.method_10550(k));
        weaponHits = t.method_10537("weapon_hits");
        manuals.clear();
        class_2487 mf = t.method_10562("manuals");
        for (String k : mf.method_10541()) manuals.put(k, mf.method_10550(k));
        insight.clear();
        // Type 8 is the NBT string tag, so only string entries are read back into the set.
        class_2499 in = t.method_10554("insight", 8);
        for (int i = 0; i < in.size(); i++) insight.add(in.method_10608(i));
        bonusInsight = t.method_10550("bonus_insight");
        kills = t.method_10537("kills");
        bosses.clear();
        class_2499 bs = t.method_10554("bosses", 8);
        for (int i = 0; i < bs.size(); i++) bosses.add(bs.method_10608(i));
        feats.clear();
        class_2487 fe = t.method_10562("feats");
        for (String k : fe.method_10541()) feats.put(k, fe.method_10537(k));
        resetEpoch = t.method_10550("reset_epoch");
        // Spar level is clamped to at least 1 and defaults to 1 when absent.
        sparLevel = t.method_10545("spar_level") ? Math.max(1, t.method_10550("spar_level")) : 1;
        sparWins = t.method_10550("spar_wins");
        domainReturnDim = t.method_10545("domain_dim") ? t.method_10558("domain_dim") : null;
        // Coordinates are read even when no dimension was saved; they then take the default value.
        domainX = t.method_10574("domain_x");
        domainY = t.method_10574("domain_y");
        domainZ = t.method_10574("domain_z");
        // Loaded data is flagged for resync and realm re-application.
        dirty = true;
        appliedRealm = -1;
    }

    /** Copies the persisted state from another instance; mana is reset to unset. */
    public void copyFrom(ArcanaData o) {
        realm = o.realm;
        xp = o.xp;
        mastery.clear(); mastery.putAll(o.mastery);
        weaponHits = o.weaponHits;
        manuals.clear(); manuals.putAll(o.manuals);
        insight.clear(); insight.addAll(o.insight);
        bonusInsight = o.bonusInsight;
        kills = o.kills;
        feats.clear(); feats.putAll(o.feats);
        bosses.clear(); bosses.addAll(o.bosses);
        resetEpoch = o.resetEpoch;
        sparLevel = o.sparLevel;
        sparWins = o.sparWins;
        domainReturnDim = o.domainReturnDim;
        domainX = o.domainX; domainY = o.domainY; domainZ = o.domainZ;
        // Collections are cleared and refilled, not replaced, since they are final.
        mana = -1;
        dirty = true;
        appliedRealm = -1;
    }

    /** Records a boss kill; marks the data dirty the first time a key is added. */
    public void bossKill(String entityId) {
        // Set.add returns false for a known key, so repeated kills of the same boss leave dirty as
        // it was.
        if (bosses.add(entityId)) dirty = true;
    }

    /** Accessor for the attached ArcanaData. */
    public interface Holder {
        /**
         * The $-style name keeps this accessor apart from other members of whatever class
         * implements Holder.
         */
        ArcanaData taltanixArcana$data();
    }
}
