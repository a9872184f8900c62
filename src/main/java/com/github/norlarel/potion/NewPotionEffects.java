/*
 * Creates six client-side effects with IDs 24 to 29, each an anonymous Potion subclass coloured by
 * ModernPotionColors.colorOf for the same ID. Each is chained with a name key and an index pair
 * whose first value runs 0 to 5 and whose second is always 3. All six instances are built during
 * class initialization.
 */
package com.github.norlarel.potion;

import net.minecraft.potion.Potion;

/**
 * 6 новых эффектов с ID 24..29.
 */
public final class NewPotionEffects {

    private NewPotionEffects() {
    }

    public static final Potion GLOWING = new Potion(24, false, ModernPotionColors.colorOf(24)) {
    }.func_76390_b("potion.glowing").func_76399_b(0, 3);

    public static final Potion LEVITATION = new Potion(25, true, ModernPotionColors.colorOf(25)) {
    }.func_76390_b("potion.levitation").func_76399_b(1, 3);

    public static final Potion LUCK = new Potion(26, false, ModernPotionColors.colorOf(26)) {
    }.func_76390_b("potion.luck").func_76399_b(2, 3);

    public static final Potion UNLUCK = new Potion(27, true, ModernPotionColors.colorOf(27)) {
    }.func_76390_b("potion.unluck").func_76399_b(3, 3);

    public static final Potion SLOW_FALLING = new Potion(28, false, ModernPotionColors.colorOf(28)) {
    }.func_76390_b("potion.slowFalling").func_76399_b(4, 3);

    public static final Potion DARKNESS = new Potion(29, true, ModernPotionColors.colorOf(29)) {
    }.func_76390_b("potion.darkness").func_76399_b(5, 3);

    /**
     * Calling this static method triggers class initialization, which builds the constants above;
     * the method itself only counts the non-null ones and prints the total.
     */
    public static void registerAll() {
        int count = 0;
        if (GLOWING != null) {
            count++;
        }
        if (LEVITATION != null) {
            count++;
        }
        if (LUCK != null) {
            count++;
        }
        if (UNLUCK != null) {
            count++;
        }
        if (SLOW_FALLING != null) {
            count++;
        }
        if (DARKNESS != null) {
            count++;
        }
        System.out.println("[NewPotionEffects] Зарегистрировано новых эффектов (клиент): " + count);
    }
}
