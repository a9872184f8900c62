package com.github.norlarel.potion;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Цвета эффектов: современная палитра (id 1..29) и исходные цвета 1.6.4 (id 1..23),
 * по которым {@link PotionRecolorer} находит поле цвета в {@code Potion}.
 */
final class ModernPotionColors {

    /**
     * The game's own 1.6.4 liquid colours, decimal as the game stores them. Ids 6 and 23 share
     * one value.
     */
    static final Map<Integer, Integer> ORIGINAL_1_6_4_COLORS = table(
            1, 8171462, 2, 5926017, 3, 14270531, 4, 4866583, 5, 9643043, 6, 16262179,
            7, 4393481, 8, 7889559, 9, 5578058, 10, 13458603, 11, 10044730, 12, 14981690,
            13, 3035801, 14, 8356754, 15, 2039587, 16, 2039713, 17, 5797459, 18, 4738376,
            19, 5149489, 20, 3484199, 21, 16284963, 22, 2445989, 23, 16262179);

    /** Palette for every id up to Darkness (29); 24..29 are the effects of NewPotionEffects. */
    private static final Map<Integer, Integer> MODERN = table(
            1, 0x33EBFF, 2, 0x8BAFE0, 3, 0xD9C043, 4, 0x4A4217, 5, 0xFFC700, 6, 0xF82423,
            7, 0xA9656A, 8, 0xFDFF84, 9, 0x551D4A, 10, 0xCD5CAB, 11, 0x9146F0, 12, 0xFF9900,
            13, 0x98DAC0, 14, 0xF6F6F6, 15, 0x1F1F23, 16, 0xC2FF66, 17, 0x587653, 18, 0x484D48,
            19, 0x87A363, 20, 0x736156, 21, 0xF87D23, 22, 0x2552A5, 23, 0xF82423, 24, 0x94A061,
            25, 0xCEFFFF, 26, 0x59C106, 27, 0xC0A44D, 28, 0xF3CFB9, 29, 0x292721);

    private ModernPotionColors() {}

    /** Palette colour of {@code id}, or 0 for an id outside 1..29. */
    static int colorOf(int id) {
        Integer color = MODERN.get(id);
        return color == null ? 0 : color;
    }

    /** The whole palette, read-only, in id order. */
    static Map<Integer, Integer> all() {
        return MODERN;
    }

    /** Builds a read-only map from id, colour pairs. */
    private static Map<Integer, Integer> table(int... idColorPairs) {
        Map<Integer, Integer> map = new LinkedHashMap<Integer, Integer>();
        for (int i = 0; i + 1 < idColorPairs.length; i += 2) {
            map.put(idColorPairs[i], idColorPairs[i + 1]);
        }
        return Collections.unmodifiableMap(map);
    }
}
