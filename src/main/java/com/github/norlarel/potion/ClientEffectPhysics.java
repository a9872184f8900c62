package com.github.norlarel.potion;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;

import java.util.EnumSet;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.PotionEffect;

/**
 * Клиентская физика эффектов:
 *  - Levitation (id 25):   плавно подводит motionY к скорости подъёма, зависящей от уровня
 *  - Slow Falling (id 28): ослабляет гравитацию при падении
 * Оба эффекта сбрасывают fallDistance. При Levitation дополнительно
 * усиливается управление в воздухе (jumpMovementFactor).
 */
public class ClientEffectPhysics implements ITickHandler {

    /**
     * Target upward speed per amplifier level: amplifier 0 gives 0.0605, amplifier 1 gives 0.121.
     */
    private static final double LEVITATION_STEP = 0.0605;

    /**
     * Fraction of the gap to the target closed each tick; rising from 0 toward 0.0605, the first
     * tick gives 0.0121.
     */
    private static final double LEVITATION_SMOOTHING = 0.20;

    /**
     * Assumed to be already subtracted from field_70181_x this tick; adding it back lets each
     * effect apply its own rule from the pre-gravity value.
     */
    private static final double NORMAL_GRAVITY      = 0.08;
    private static final double SLOW_FALLING_GRAVITY = 0.01;

    /**
     * Множитель скорости игрока для jumpMovementFactor во время Levitation.
     */
    private static final float AIR_CONTROL_FACTOR = 0.09f;
    private static float savedJumpMovementFactor = 0.02f;
    private static boolean weBoostedAirControl = false;

    @Override
    public void tickStart(EnumSet<TickType> type, Object... tickData) {}

    @Override
    public void tickEnd(EnumSet<TickType> type, Object... tickData) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;
        EntityPlayer player = mc.field_71439_g;

        PotionEffect levitation = null;
        PotionEffect slowFalling = null;
        // Один проход по активным эффектам
        for (Object o : player.func_70651_bq()) {
            PotionEffect e = (PotionEffect) o;
            int id = e.func_76456_a();
            if (id == 25)      levitation   = e;
            else if (id == 28) slowFalling  = e;
        }

        // motionY сначала возвращается на величину обычной гравитации, затем
        // из этого значения вычисляется новая вертикальная скорость.
        if (levitation != null) {
            double preGravity = player.field_70181_x + NORMAL_GRAVITY;
            double target = LEVITATION_STEP * (levitation.func_76458_c() + 1);
            double smoothed = preGravity + (target - preGravity) * LEVITATION_SMOOTHING;
            player.field_70181_x = smoothed;
            // Сбрасываем накопленную дистанцию падения, чтобы приземление не наносило урон.
            player.field_70143_R = 0.0f;
        } else if (slowFalling != null) {
            double preGravity = player.field_70181_x + NORMAL_GRAVITY;
            // Reduced gravity applies only when the pre-gravity value is zero or below; while
            // rising, normal gravity keeps the upward arc unchanged.
            double gravity = (preGravity <= 0.0) ? SLOW_FALLING_GRAVITY : NORMAL_GRAVITY;
            player.field_70181_x = preGravity - gravity;
            player.field_70143_R = 0.0f;
        }

        // Усиление управления в воздухе на время Levitation с восстановлением исходного значения после.
        boolean shouldBoost = (levitation != null);
        if (shouldBoost) {
            // Captured only on the first boosted tick, so the boosted value never overwrites the
            // one restored when Levitation ends.
            if (!weBoostedAirControl) savedJumpMovementFactor = player.field_70747_aH;
            // Во время левитации спринт выключается
            if (player.func_70051_ag()) player.func_70031_b(false);
            // Recomputed every tick from func_70689_ay(), so it follows changes in that value
            // while the effect lasts.
            player.field_70747_aH = player.func_70689_ay() * AIR_CONTROL_FACTOR;
            weBoostedAirControl = true;
        } else if (weBoostedAirControl) {
            player.field_70747_aH = savedJumpMovementFactor;
            weBoostedAirControl = false;
        }
    }

    @Override
    public EnumSet<TickType> ticks() { return EnumSet.of(TickType.CLIENT); }

    @Override
    public String getLabel() { return "ClientEffectPhysics"; }
}
