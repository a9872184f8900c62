/*
 * Finds two instance int fields of Potion by fingerprint rather than by name: each non-static int
 * field is read on the effects in Potion.field_76425_a and compared with a table of reference
 * values, and the first field that matches every registered entry, with at least ten confirmed, is
 * taken. fixMissingIcons uses the icon-index field to give entry 23 the index 30 when its stored
 * index is negative. recolorAll uses the colour field to write the palette from
 * ModernPotionColors.all() into every registered effect. Both lookups run again on each call, and
 * both public methods catch any Throwable and only print it.
 */
package com.github.norlarel.potion;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.potion.Potion;

/**
 * Иконка и цвет эффектов 1.6.4: нужные поля {@code Potion} находятся рефлексией по отпечатку значений.
 */
public final class PotionRecolorer {

    private PotionRecolorer() {}

    /** Vanilla 1.6.4 {@code Potion.statusIconIndex} (id эффекта → индекс в {@code potion.png}). */
    private static final Map<Integer, Integer> ORIGINAL_ICON_INDEXES = new HashMap<Integer, Integer>();

    static {
        // Reference values used only as a fingerprint by findIconIndexField. Ids 6 and 7 and ids
        // above 22 are absent, and ids 21 and 22 share index 18, so a field must reproduce exactly
        // these pairs to be chosen.
        ORIGINAL_ICON_INDEXES.put(1, 0);
        ORIGINAL_ICON_INDEXES.put(2, 1);
        ORIGINAL_ICON_INDEXES.put(3, 2);
        ORIGINAL_ICON_INDEXES.put(4, 3);
        ORIGINAL_ICON_INDEXES.put(5, 4);
        ORIGINAL_ICON_INDEXES.put(8, 10);
        ORIGINAL_ICON_INDEXES.put(9, 11);
        ORIGINAL_ICON_INDEXES.put(10, 7);
        ORIGINAL_ICON_INDEXES.put(11, 14);
        ORIGINAL_ICON_INDEXES.put(12, 15);
        ORIGINAL_ICON_INDEXES.put(13, 16);
        ORIGINAL_ICON_INDEXES.put(14, 8);
        ORIGINAL_ICON_INDEXES.put(15, 13);
        ORIGINAL_ICON_INDEXES.put(16, 12);
        ORIGINAL_ICON_INDEXES.put(17, 9);
        ORIGINAL_ICON_INDEXES.put(18, 5);
        ORIGINAL_ICON_INDEXES.put(19, 6);
        ORIGINAL_ICON_INDEXES.put(20, 17);
        ORIGINAL_ICON_INDEXES.put(21, 18);
        ORIGINAL_ICON_INDEXES.put(22, 18);
    }

    /**
     * Written into entry 23 only when its current index is negative, so an index that is already
     * valid is left alone.
     */
    private static final int SATURATION_ICON_INDEX = 30;

    public static void fixMissingIcons() {
        try {
            Field iconField = findIconIndexField();
            if (iconField == null) {
                System.out.println("[PotionRecolorer] Фикс иконки Сытости пропущен: поле statusIconIndex не найдено ни одним из известных способов");
                return;
            }

            // Guards the array read: if the array has 23 or fewer slots, the method returns
            // without a log line.
            if (23 >= Potion.field_76425_a.length) return;
            Potion saturation = Potion.field_76425_a[23];
            if (saturation == null) {
                System.out.println("[PotionRecolorer] Potion.potionTypes[23] (Saturation) равен null - нечего чинить");
                return;
            }
            // A non-negative index means there is nothing to fix, so calls after the first
            // successful write change nothing.
            if (iconField.getInt(saturation) >= 0) return;

            iconField.setInt(saturation, SATURATION_ICON_INDEX);
            System.out.println("[PotionRecolorer] Иконка Saturation (id 23) починена: statusIconIndex=" + SATURATION_ICON_INDEX);
        } catch (Throwable t) {
            // Any failure, including reflection access errors, is only printed, so the caller
            // never receives an exception.
            System.out.println("[PotionRecolorer] Не удалось починить иконку Saturation: " + t);
            t.printStackTrace();
        }
    }

    private static Field findIconIndexField() {
        for (Field f : Potion.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            if (f.getType() != int.class) continue;
            // Needed before getInt on a non-public field, which otherwise throws
            // IllegalAccessException and would reject the field.
            f.setAccessible(true);

            boolean matchesAll = true;
            int checked = 0;
            for (Map.Entry<Integer, Integer> e : ORIGINAL_ICON_INDEXES.entrySet()) {
                int id = e.getKey();
                // Ids beyond the array or with null slots are skipped and not counted, so they
                // neither confirm nor reject a field.
                if (id >= Potion.field_76425_a.length) continue;
                Potion p = Potion.field_76425_a[id];
                if (p == null) continue;
                try {
                    if (f.getInt(p) != e.getValue()) {
                        matchesAll = false;
                        break;
                    }
                    checked++;
                } catch (Exception ex) {
                    // A read error rejects this field and moves on to the next one.
                    matchesAll = false;
                    break;
                }
            }
            // Needs at least ten confirmed matches, so a few coincidental values cannot select a
            // field. For example, if only 9 reference ids are registered, no field is accepted
            // even when all 9 match. When several fields qualify, declaration order picks the
            // first.
            if (matchesAll && checked >= 10) {
                System.out.println("[PotionRecolorer] Поле statusIconIndex определено рефлексией по отпечатку: "
                        + f.getName() + " (сверено на " + checked + " эффектах)");
                return f;
            }
        }
        // Null when no field qualifies, and callers log this and skip their work.
        return null;
    }

    /**
     * Перезаписывает поле цвета у зарегистрированных эффектов палитрой из
     * {@link ModernPotionColors}. Поле ищется так же, как {@code statusIconIndex} -
     * через отпечаток эталонных значений 1.6.4, а не по имени.
     */
    public static void recolorAll() {
        try {
            Field colorField = findColorField();
            if (colorField == null) {
                System.out.println("[PotionRecolorer] Перекраска пропущена: поле цвета не найдено ни одним из известных способов");
                return;
            }

            int patched = 0;
            for (Map.Entry<Integer, Integer> entry : ModernPotionColors.all().entrySet()) {
                int id = entry.getKey();
                // Ids outside 0..length-1 and null slots are skipped, and patched counts only the
                // writes that happened.
                if (id < 0 || id >= Potion.field_76425_a.length) continue;
                Potion potion = Potion.field_76425_a[id];
                if (potion == null) continue;

                // The boxed Integer is unboxed by Field.set into the int field. The value is
                // overwritten whatever it held before.
                colorField.set(potion, entry.getValue());
                patched++;
            }
            System.out.println("[PotionRecolorer] Перекрашено эффектов: " + patched
                    + " (поле: " + colorField.getName() + ")");
        } catch (Throwable t) {
            System.out.println("[PotionRecolorer] Не удалось перекрасить эффекты: " + t);
            t.printStackTrace();
        }
    }

    /** Зеркало {@link #findIconIndexField()} для поля цвета, сверка по эталонным 1.6.4 цветам. */
    private static Field findColorField() {
        // Same algorithm as findIconIndexField, with ModernPotionColors.ORIGINAL_1_6_4_COLORS as
        // the reference table and the same threshold of ten matches.
        for (Field f : Potion.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            if (f.getType() != int.class) continue;
            f.setAccessible(true);

            boolean matchesAll = true;
            int checked = 0;
            for (Map.Entry<Integer, Integer> e : ModernPotionColors.ORIGINAL_1_6_4_COLORS.entrySet()) {
                int id = e.getKey();
                if (id >= Potion.field_76425_a.length) continue;
                Potion p = Potion.field_76425_a[id];
                if (p == null) continue;
                try {
                    if (f.getInt(p) != e.getValue()) {
                        matchesAll = false;
                        break;
                    }
                    checked++;
                } catch (Exception ex) {
                    matchesAll = false;
                    break;
                }
            }
            if (matchesAll && checked >= 10) {
                System.out.println("[PotionRecolorer] Поле цвета определено рефлексией по отпечатку: "
                        + f.getName() + " (сверено на " + checked + " эффектах)");
                return f;
            }
        }
        return null;
    }
}
