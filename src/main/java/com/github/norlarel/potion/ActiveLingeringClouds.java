package com.github.norlarel.potion;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;

/**
 * Клиентский снимок активных Lingering-облаков.
 * Список заменяется целиком через replaceAll() и читается через get().
 */
@SideOnly(Side.CLIENT)
public final class ActiveLingeringClouds {

    // Данные одного облака, неизменяемые после создания.
    public static final class Cloud {
        public final int id;
        public final double x, y, z; // мировые координаты
        public final float radius;
        public final int color;
        public final boolean waiting;

        public Cloud(int id, double x, double y, double z, float radius, int color, boolean waiting) {
            this.id = id; this.x = x; this.y = y; this.z = z;
            this.radius = radius; this.color = color; this.waiting = waiting;
        }
    }

    // Ссылка заменяется целиком, а не изменяется на месте - читатели всегда видят целый список
    private static volatile List<Cloud> clouds = new ArrayList<Cloud>();

    private ActiveLingeringClouds() {}

    /** Атомарно заменяет snapshot; null заменяется пустым списком. */
    public static void replaceAll(List<Cloud> snapshot) {
        // The list is stored by reference; callers must not change it after passing it in, since
        // readers see the same object.
        clouds = (snapshot != null) ? snapshot : new ArrayList<Cloud>();
    }

    /** Текущий snapshot облаков. */
    public static List<Cloud> get() {
        // Read the reference once per pass and iterate that, so a concurrent replacement cannot
        // switch lists mid-iteration.
        return clouds;
    }

    public static void clear() {
        // A new empty list replaces the old one instead of clearing it, so a reader still
        // iterating the previous snapshot is unaffected.
        clouds = new ArrayList<Cloud>();
    }
}
