/*
 * Plain mutable holder for one player's combat bookkeeping: qi, dodge, heavy, combo and
 * swing-chain values sit in public fields with no logic of their own, so code holding an instance
 * reads and writes them directly.
 */
package net.taltanix.arcana.combat;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/** Per-player combat state: qi, dodge, heavy/combo and swing-chain bookkeeping. */
public final class CombatState {
    /* ---- Qi ---- */
    public float qi = 100f, lastSentQi = -1f;
    public long lastSyncTick = 0L, lastQiSpend = -1000L;

    /* ---- Dodge / heavy / combo ---- */
    public long dodgeStart   = -1000L;
    public boolean perfectUsed = false;
    public long heavyStart   = -1L;
    public long heavyCooldownUntil = 0L;
    public int  comboCurrent = 0, comboTotal = 0;
    public long comboStamp   = -1000L;
    /**
     * Being final, recentHits and moveReady are never swapped for new containers; only their
     * contents change.
     */
    public final ArrayDeque<Long> recentHits = new ArrayDeque<>();

    /* ---- Swing chain & cooldowns ---- */
    public long heavySwingUntil = -1L;
    public long lastSwing = -1000L;
    public int  lightChain      = 0;
    public final Map<String, Long> moveReady = new HashMap<>();
}
