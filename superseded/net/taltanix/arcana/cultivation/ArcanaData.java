package net.taltanix.arcana.cultivation;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

/**
 * Per-player cultivation state (see {@link Holder}).
 *
 * <p>Field ownership boundaries:
 * <ul>
 *   <li>{@link #write}/{@link #read} persist realm, xp, mana, mastery,
 *       weapon hits, manuals and insight; the remaining runtime fields are
 *       not serialized.
 *   <li>{@link #lastSentMana}, {@link #lastSync}, {@link #dirty},
 *       {@link #appliedRealm}, and {@link #lastSpend} coordinate cultivation
 *       effect application.
 * </ul>
 */
public final class ArcanaData {
    public Realm realm = Realm.MORTAL;
    public long xp = 0L;
    /** Current mana. -1 = uninitialized sentinel. */
    public float mana = -1f;

    /** Mastery values keyed by id. */
    public final Map<String, Integer> mastery = new HashMap<>();
    /** Number of recorded weapon hits. */
    public long weaponHits = 0L;
    /** Manual states keyed by manual id. */
    public final Map<String, Integer> manuals = new HashMap<>();
    /** Insight keys, kept in insertion order. */
    public final Set<String> insight = new LinkedHashSet<>();
    /** Last practice time per key; not serialized. */
    public final Map<String, Long> lastPractice = new HashMap<>();

    /** Runtime bookkeeping, never serialized. */
    public float lastSentMana = -100f;
    public long lastSync = 0L;
    public long lastSpend = -1000L;
    public boolean dirty = true;
    public int appliedRealm = -1;

    public void write(class_2487 nbt) {
        class_2487 tag = new class_2487();
        tag.method_10569("realm", realm.ordinal());
        tag.method_10544("xp", xp);
        tag.method_10548("mana", mana);
        class_2487 m = new class_2487();
        mastery.forEach(m::method_10569);
        tag.method_10566("mastery", m);
        tag.method_10544("weapon_hits", weaponHits);
        class_2487 man = new class_2487();
        manuals.forEach(man::method_10569);
        tag.method_10566("manuals", man);
        class_2499 ins = new class_2499();
        for (String k : insight) ins.add(class_2519.method_23256(k));
        tag.method_10566("insight", ins);
        // Everything sits under one key, which read must look up by the same name.
        nbt.method_10566("taltanix_arcana", tag);
    }

    public void read(class_2487 nbt) {
        // Without the key every field keeps its current value, so a fresh player keeps the
        // defaults.
        if (!nbt.method_10545("taltanix_arcana")) return;
        class_2487 tag = nbt.method_10562("taltanix_arcana");
        // Realm is stored by ordinal, so reordering the Realm constants changes how existing saves
        // load.
        realm = Realm.of(tag.method_10550("realm"));
        xp = tag.method_10537("xp");
        // A missing mana entry restores the -1 sentinel rather than a real value.
        mana = tag.method_10545("mana") ? tag.method_10583("mana") : -1f;
        // Each collection is cleared first, so read replaces state instead of merging into it.
        mastery.clear();
        class_2487 m = tag.method_10562("mastery");
        for (String k : m.method_10541()) mastery.put(k, m.method_10550(k));
        weaponHits = tag.method_10537("weapon_hits");
        manuals.clear();
        class_2487 man = tag.method_10562("manuals");
        for (String k : man.method_10541()) manuals.put(k, man.method_10550(k));
        insight.clear();
        // 8 = string tag type
        class_2499 ins = tag.method_10554("insight", 8);
        for (int i = 0; i < ins.size(); i++) insight.add(ins.method_10608(i));
        // Marking dirty and resetting appliedRealm to -1 makes cultivation effects reapply after a
        // load.
        dirty = true;
        appliedRealm = -1;
    }

    /**
     * Copies the persisted state only; lastPractice and the sync fields keep their own values.
     */
    public void copyFrom(ArcanaData o) {
        realm = o.realm;
        xp = o.xp;
        mastery.clear();
        mastery.putAll(o.mastery);
        weaponHits = o.weaponHits;
        manuals.clear();
        manuals.putAll(o.manuals);
        insight.clear();
        insight.addAll(o.insight);
        // Mana is not carried over but left uninitialized, like a fresh player.
        mana = -1f; // reset to the uninitialized sentinel
        dirty = true;
        appliedRealm = -1;
    }

    /** Gives access to an object's ArcanaData. */
    public interface Holder {
        ArcanaData taltanixArcana$data();
    }
}
