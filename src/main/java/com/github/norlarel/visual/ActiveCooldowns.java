/*
 * Keeps per-name cooldown timers measured against the wall clock. start stores an absolute end
 * time together with the original length in seconds. isOnCooldown is the only place that evicts
 * expired names, from both maps. getProgress combines the two maps to produce a 1→0 fraction.
 */
package com.github.norlarel.visual;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveCooldowns {

    /**
     * Absolute end time in epoch milliseconds, keyed by name.
     */
    private final Map<String, Long>  endTimes      = new HashMap<String, Long>();
    /**
     * Original length in seconds, used as the denominator in getProgress.
     */
    private final Map<String, Float> totalDuration = new HashMap<String, Float>();

    /** Запустить кулдаун. enchName — как в лоре, например "Power I" */
    public void start(String enchName, float seconds) {
        // For example, 2.5 seconds adds 2500 ms. Calling start again for the same name overwrites
        // both entries, which restarts the timer.
        long endTime = System.currentTimeMillis() + (long)(seconds * 1000);
        endTimes.put(enchName, endTime);
        totalDuration.put(enchName, seconds);
    }

    /** Виден ли ещё кулдаун */
    public boolean isOnCooldown(String enchName) {
        Long end = endTimes.get(enchName);
        if (end == null) return false;
        if (System.currentTimeMillis() >= end) {
            endTimes.remove(enchName);
            totalDuration.remove(enchName);
            return false;
        }
        return true;
    }

    /** Оставшееся время в секундах */
    public float getRemainingSeconds(String enchName) {
        Long end = endTimes.get(enchName);
        if (end == null) return 0f;
        // This method does not evict, so an expired entry would give a negative difference; the
        // value is clamped to 0.
        return Math.max(0f, (end - System.currentTimeMillis()) / 1000f);
    }

    /** 1.0 — кулдаун только начался, 0.0 — вот-вот закончится */
    public float getProgress(String enchName) {
        if (!isOnCooldown(enchName)) return 0f;
        Float total = totalDuration.get(enchName);
        // Guards the division when start was given zero or negative seconds.
        if (total == null || total <= 0f) return 0f;
        // With a total of 10 s and 4 s left, this returns 0.4.
        return getRemainingSeconds(enchName) / total;
    }

    /** Все активные кулдауны для рендера */
    public List<String> getActiveNames() {
        List<String> active = new ArrayList<String>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Long> e : endTimes.entrySet()) {
            // Only strictly future end times count. Expired names are skipped here but stay in the
            // maps until isOnCooldown evicts them.
            if (e.getValue() > now) active.add(e.getKey());
        }
        return active;
    }

    public void clear() {
        endTimes.clear();
        totalDuration.clear();
    }
}
