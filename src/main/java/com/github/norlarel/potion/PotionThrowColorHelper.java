package com.github.norlarel.potion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.projectile.EntityPotion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionHelper;

/**
 * Цвет и иконки брошенного {@code EntityPotion} по damage зелья.
 */
public final class PotionThrowColorHelper {

    /**
     * Example: raw 0x0A00 (2560) gives (2560 >> 8) & 31 = 10, so effect 10.
     */
    private static final int EFFECT_ID_SHIFT = 8;
    private static final int EFFECT_ID_MASK = 31;
    private static final int MAX_LOGGED_THROWS = 50;

    private PotionThrowColorHelper() {
    }

    /** Id сущностей, чей цвет уже был залогирован. */
    private static final Set<Integer> loggedEntityIds = new HashSet<Integer>();

    /**
     * Если в битах 8-12 damage лежит id эффекта 1..29, цвет считается по этому эффекту;
     * иначе - обычный цвет зелья по damage.
     */
    public static int colorFromDamage(int raw) {
        // Кастомные зелья хранят эффект в битах 8-12 damage value
        int customEffectId = (raw >> EFFECT_ID_SHIFT) & EFFECT_ID_MASK;
        // Values 0, 30 and 31 fall through to the ordinary damage-based color.
        if (customEffectId >= 1 && customEffectId <= 29) {
            // The color is computed from a single effect with this id.
            PotionEffect fakeEffect = new PotionEffect(customEffectId, 1, 0);
            return PotionHelper.func_77911_a(Collections.singletonList(fakeEffect));
        }
        // Для "стандартных" зелий или пустых - обычный путь
        return PotionHelper.func_77915_a(raw, false);
    }

    /** Damage зелья из {@code EntityPotion}; для прочих объектов - исходное значение. */
    public static int damageFor(int vanilla, Object entity) {
        // Any exception returns the value passed in.
        try {
            if (!(entity instanceof EntityPotion)) {
                return vanilla;
            }
            return ((EntityPotion) entity).func_70196_i();
        } catch (Throwable t) {
            return vanilla;
        }
    }

    /** Иконка бутылки сплеш-зелья; у оседающих зелий - своя иконка из {@link LingeringPotionIcons}. */
    public static Object splashCompareIcon(Object vanillaIcon, Object entity) {
        try {
            if (!(entity instanceof EntityPotion)) {
                return vanillaIcon;
            }
            int damage = ((EntityPotion) entity).func_70196_i();
            if (!LingeringPotionIcons.isLingering(damage)) {
                return vanillaIcon;
            }
            Object icon = LingeringPotionIcons.bottle(damage);
            // A null icon falls back to the one passed in.
            return icon != null ? icon : vanillaIcon;
        } catch (Throwable t) {
            return vanillaIcon;
        }
    }

    /** Иконка оверлея из {@link LingeringPotionIcons}, если она есть, иначе ванильная. */
    public static Object overlayIcon(Object vanillaOverlay, Object entity) {
        try {
            if (!(entity instanceof EntityPotion)) {
                return vanillaOverlay;
            }
            int damage = ((EntityPotion) entity).func_70196_i();
            // The overlay is looked up for every thrown potion, not only lingering ones.
            Object overlay = LingeringPotionIcons.overlay(damage, 0);
            return overlay != null ? overlay : vanillaOverlay;
        } catch (Throwable t) {
            return vanillaOverlay;
        }
    }

    /**
     * Возвращает цвет бутылки брошенного {@code EntityPotion} по его damage.
     * Первые {@value #MAX_LOGGED_THROWS} сущностей логируются.
     */
    public static int getColor(Object entityPotionObj) {
        try {
            // A non-EntityPotion argument throws here and ends up as white.
            EntityPotion entity = (EntityPotion) entityPotionObj;
            int rawDamage = entity.func_70196_i();
            int result = colorFromDamage(rawDamage);

            // The size check comes first, so the set stops growing at 50 ids. add returns false
            // for a repeat, so each entity is logged once. The set is never cleared.
            if (loggedEntityIds.size() < MAX_LOGGED_THROWS && loggedEntityIds.add(entity.field_70157_k)) {
                System.out.println("[GuiAPI] [DEBUG] PotionThrowColorHelper: entityId=" + entity.field_70157_k
                        + " damage=" + rawDamage + " color=#" + Integer.toHexString(result));
            }

            return result;
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [DEBUG] PotionThrowColorHelper threw: " + t);
            t.printStackTrace();
            // White is the fallback color for any failure, and each failure is logged.
            return 0xFFFFFF;
        }
    }
}
