/*
 * Each client tick looks through the local player's active effects for id 29 and moves the shared
 * factor toward a target of 1 (effect present) or 0 (absent), by at most 1/BLEND_TICKS per tick,
 * so a full fade in or out takes 22 ticks. The target drops to 0 once the remaining duration is 22
 * ticks or less, so the fade-out begins 22 ticks before the effect ends. DarknessFogOverride and
 * DarknessLightmapOverride read getFactor() and getPulseFactor() while rendering. The pulse clock
 * restarts on the first tick the target becomes positive after an inactive tick.
 */
package com.github.norlarel.potion;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;

import java.util.EnumSet;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.PotionEffect;

/**
 * Только клиент. Отслеживает плавное нарастание/спад эффекта Darkness (id 29).
 * Значение factor читают DarknessFogOverride и DarknessLightmapOverride.
 */
public final class DarknessBlendTracker implements ITickHandler {

    /**
     * Serves both as the fade length in ticks and as the remaining-duration threshold at which the
     * fade-out starts.
     */
    public static final int BLEND_TICKS = 22;

    /**
     * Stays within 0..1. It starts at 0 and only tickEnd changes it.
     */
    private static float factor = 0.0f;

    public static float getFactor() { return factor; }

    /**
     * Сохранённое значение гаммы из настроек для затемнения через канал яркости;
     * NaN - значение не сохранено.
     */
    private static float savedGamma = Float.NaN;

    private static void applyBrightnessChannel(Minecraft mc) {
        if (mc == null || mc.field_71474_y == null) return;
        if (factor > 0.0f) {
            if (Float.isNaN(savedGamma)) savedGamma = mc.field_71474_y.field_74333_Y;
            float reduced = savedGamma - factor;
            mc.field_71474_y.field_74333_Y = reduced > 0.0f ? reduced : 0.0f;
        } else if (!Float.isNaN(savedGamma)) {
            mc.field_71474_y.field_74333_Y = savedGamma;
            savedGamma = Float.NaN;
        }
    }

    private static final int PULSE_PERIOD_TICKS = 80;
    /**
     * 80 ticks / 20 * 1000 = 4000 ms per pulse cycle.
     */
    private static final long PULSE_PERIOD_MILLIS = (long) (PULSE_PERIOD_TICKS / 20.0f * 1000.f);
    
    private static int pulseTicks = 0;
    private static long pulseStartMillis = 0;
    
    /**
     * Пульс с периодом PULSE_PERIOD_MILLIS: положительная половина косинуса,
     * масштабированная на 0.45 и текущий factor. Отсчёт идёт от начала эффекта.
     */
    public static float getPulseFactor() {
        if (factor <= 0.0f) return 0.0f;
        long elapsed = System.currentTimeMillis() - pulseStartMillis;
        // Example: elapsed = 0 gives cos(0) = 1 and a pulse of 0.45 * factor. Elapsed = 1000 ms
        // gives phase π/2 and cos 0, so the pulse is 0. Negative cosine values are clipped to 0,
        // so the pulse is only non-zero in the first and last quarters of each 4 s cycle.
        double phase = 2.0 * Math.PI * (elapsed % PULSE_PERIOD_MILLIS) / PULSE_PERIOD_MILLIS;
        return (float) (Math.max(0.0, Math.cos(phase)) * 0.45 * factor);
    }

    /**
     * Used only to print a log line when activity changes.
     */
    private static boolean wasActive = false;
    
    @Override
    public void tickStart(EnumSet<TickType> type, Object... tickData) { }

    @Override
    public void tickEnd(EnumSet<TickType> type, Object... tickData) {
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayer player = mc.field_71439_g;
        float target = 0.0f;
        // Stays -1 when no id 29 effect is found. Only the log line uses it.
        int foundDuration = -1;
        // Эффект активен, пока оставшаяся длительность больше времени спада
        if (player != null) {
            for (Object o : player.func_70651_bq()) {
                PotionEffect effect = (PotionEffect) o;
                if (effect.func_76456_a() == 29) { 
                    foundDuration = effect.func_76459_b();
                    // Example: duration 30 gives target 1. Duration 22 leaves the target at 0, so
                    // the fade-out starts.
                    if (effect.func_76459_b() > BLEND_TICKS) target = 1.0f;
                }
            }
        }
        
        // Debug Darkness активность
        boolean isActiveNow = target > 0.0f;
        if (isActiveNow != wasActive) {
            System.out.println("[GuiAPI] [DEBUG] DarknessBlendTracker: активность изменилась -> " +
                    isActiveNow + " (foundDuration=" + foundDuration + ", player=" +
                    (player == null ? "null" : "ok") + ")");
            wasActive = isActiveNow;
        }

        if (factor != target) {
            float step = 1.0f / BLEND_TICKS;
            float delta = target - factor;
            // Clamping the change to ±step gives a linear ramp. Once the gap is smaller than one
            // step, delta equals the gap and factor lands exactly on the target. Example: from 0
            // toward 1 it adds about 0.045 per tick.
            if (delta > step) delta = step;
            else if (delta < -step) delta = -step;
            factor += delta;
        }

        if (target > 0.0f) {
            // A pulseTicks value of 0 means the previous tick was inactive, so the pulse timer is
            // restarted here.
            if (pulseTicks == 0) pulseStartMillis = System.currentTimeMillis();
            pulseTicks++;
        } else {
            pulseTicks = 0;
        }
    }

    @Override
    public EnumSet<TickType> ticks() { return EnumSet.of(TickType.CLIENT); }

    @Override
    public String getLabel() { return "DarknessBlendTracker"; }
}
