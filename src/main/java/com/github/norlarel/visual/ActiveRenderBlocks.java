/*
 * Holds temporary blocks to draw, at most one per coordinate, each with an absolute expiry time.
 * put keys entries by "x:y:z", so a newer block at the same spot replaces the older one. getActive
 * returns the blocks still live and prunes the expired ones as it iterates.
 */
package com.github.norlarel.visual;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActiveRenderBlocks {

    public static class Entry {
        public final int  blockId;
        public final int  meta;
        public final int  x, y, z;
        public final long expireAt;

        Entry(int blockId, int meta, int x, int y, int z, long expireAt) {
            this.blockId  = blockId;
            this.meta     = meta;
            this.x = x; this.y = y; this.z = z;
            this.expireAt = expireAt;
        }
    }

    /**
     * ConcurrentHashMap lets getActive remove entries while it iterates over entrySet without a
     * ConcurrentModificationException.
     */
    private final Map<String, Entry> blocks = new ConcurrentHashMap<String, Entry>();

    public void put(int blockId, int meta, int x, int y, int z, float seconds) {
        // For example, 1.5 seconds gives an expiry 1500 ms from now.
        long expireAt = System.currentTimeMillis() + (long)(seconds * 1000);
        blocks.put(key(x, y, z), new Entry(blockId, meta, x, y, z, expireAt));
    }

    public List<Entry> getActive() {
        long now = System.currentTimeMillis();
        List<Entry> result = new ArrayList<Entry>();
        for (Map.Entry<String, Entry> e : blocks.entrySet()) {
            // An entry that expires at exactly now counts as expired and is removed.
            if (e.getValue().expireAt > now) result.add(e.getValue());
            else blocks.remove(e.getKey());
        }
        return result;
    }

    public void clear() { blocks.clear(); }

    /**
     * Coordinates 1, -2, 3 give the key "1:-2:3".
     */
    private static String key(int x, int y, int z) { return x + ":" + y + ":" + z; }
}
