/*
 * Holds per-combatant combat data in public mutable fields, starting with a full Qi pool; its long
 * stamp fields begin at negative values such as -1000, and recentHits is a deque of Long values.
 */
package net.taltanix.arcana.combat;

import java.util.ArrayDeque;

/** Combat resource + transient state. */
public final class CombatState {
    public float qi = CombatConfig.QI_MAX;
    public float lastSentQi = -1;
    public long lastSyncTick = 0;

    public long lastQiSpend = -1000;
    public long dodgeStart = -1000;
    public boolean perfectUsed = false;

    public long heavyStart = -1;
    public long heavyCooldownUntil = 0;

    public int comboCurrent = 0;
    public int comboTotal = 0;
    public long comboStamp = -1000;

    public final ArrayDeque<Long> recentHits = new ArrayDeque<>();
}
