package com.github.norlarel.potion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.EntityLivingBase;

/**
 * Клиентский реестр id сущностей, которые сервер прислал как светящиеся.
 */
public final class GlowingEntities {

    /**
     * Each published set is never modified afterwards. Readers see either the old or the new set
     * in full.
     */
    private static volatile Set<Integer> glowingIds = Collections.emptySet();

    private GlowingEntities() {
    }

    /** Заменяет набор светящихся id снимком от сервера. */
    public static void replaceAll(int[] ids) {
        if (ids == null || ids.length == 0) {
            glowingIds = Collections.emptySet();
            return;
        }
        // Double capacity avoids rehashing at the default 0.75 load factor. Duplicate ids
        // collapse.
        Set<Integer> next = new HashSet<Integer>(ids.length * 2);
        for (int id : ids) {
            next.add(Integer.valueOf(id));
        }
        glowingIds = next;
    }

    /** Очищает набор светящихся id. */
    public static void clear() {
        glowingIds = Collections.emptySet();
    }

    /**
     * @return {@code true}, если на сущности локально висит эффект GLOWING
     *         или её id есть в серверном снимке.
     */
    public static boolean isGlowing(EntityLivingBase entity) {
        if (entity.func_70644_a(NewPotionEffects.GLOWING)) {
            return true;
        }
        // The id is boxed for the lookup.
        return glowingIds.contains(entity.field_70157_k);
    }
}
