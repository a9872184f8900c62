package com.github.norlarel.spectator;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

/**
 * Скорость полёта наблюдателя, меняемая колёсиком мыши.
 */
@SideOnly(Side.CLIENT)
public final class SpectatorFlySpeed {

    /** Стандартная скорость полёта. */
    public static final float DEFAULT = 0.05F;

    /** Шаг изменения за одно событие колёсика. */
    private static final float STEP = 0.005F;

    /**
     * Upper bound for scrolled speed, four times DEFAULT.
     */
    private static final float MAX = 0.2F;

    /** Скорость, выбранная игроком; поддерживается каждый тик. */
    private static float chosen = DEFAULT;

    private SpectatorFlySpeed() {
    }

    /**
     * Меняет скорость полёта на один шаг в сторону прокрутки, в пределах от 0 до {@link #MAX}.
     *
     * @param wheel направление прокрутки: больше нуля -- быстрее, меньше -- медленнее, {@code 0} -- ничего
     */
    public static void onScroll(int wheel) {
        try {
            if (wheel == 0) {
                return;
            }

            Minecraft minecraft = Minecraft.func_71410_x();

            if (minecraft == null || minecraft.field_71439_g == null) {
                return;
            }

            // Steps from the current speed, not from chosen, so a speed changed elsewhere becomes
            // the base.
            float current = minecraft.field_71439_g.field_71075_bZ.func_75093_a();

            // Example: 0.05 scrolled up gives 0.055; thirty steps reach MAX, ten steps down reach
            // 0.
            float next = current + (wheel > 0 ? STEP : -STEP);

            if (next < 0.0F) {
                next = 0.0F;
            }

            if (next > MAX) {
                next = MAX;
            }

            // Stored so keep can reapply it on every tick.
            chosen = next;

            minecraft.field_71439_g.field_71075_bZ.func_75092_a(next);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Возвращает стандартную скорость полёта.
     *
     * @param player игрок; {@code null} -- ничего не делать
     */
    public static void reset(EntityPlayer player) {
        if (player == null) {
            return;
        }

        try {
            chosen = DEFAULT;

            if (player.field_71075_bZ.func_75093_a() != DEFAULT) {
                player.field_71075_bZ.func_75092_a(DEFAULT);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Восстанавливает выбранную скорость, если она была изменена.
     *
     * @param player игрок-наблюдатель; {@code null} -- ничего не делать
     */
    public static void keep(EntityPlayer player) {
        if (player == null) {
            return;
        }

        try {
            // Written only when something changed the speed since the last tick.
            if (player.field_71075_bZ.func_75093_a() != chosen) {
                player.field_71075_bZ.func_75092_a(chosen);
            }
        } catch (Throwable throwable) {
        }
    }
}
