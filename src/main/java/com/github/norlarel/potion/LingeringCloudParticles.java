package com.github.norlarel.potion;

import com.github.norlarel.guiapi.settings.ModSettings;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;

/**
 * Только клиент. Каждый тик пускает частицы цвета облака в случайных точках круга
 * каждого Lingering-облака из {@link ActiveLingeringClouds}.
 */
@SideOnly(Side.CLIENT)
public final class LingeringCloudParticles implements ITickHandler {

    /** Ключ настройки, зарегистрированной в ClientProxy. */
    private static final String SETTING = "lingeringCloudParticles";
    /** Частиц на квадратный блок площади облака за тик. */
    private static final float PARTICLES_PER_AREA = 0.5f;
    private static final int MAX_PER_CLOUD = 48;
    /** Облако в ожидании только намечается редкими частицами. */
    private static final int WAITING_PER_CLOUD = 2;

    private final Random random = new Random();

    @Override
    public void tickStart(EnumSet<TickType> type, Object... tickData) { }

    @Override
    public void tickEnd(EnumSet<TickType> type, Object... tickData) {
        if (!ModSettings.getBool(SETTING, true)) return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71439_g == null || mc.field_71441_e == null) return;
        WorldClient world = mc.field_71441_e;

        // One read per tick: a snapshot replaced meanwhile is picked up on the next tick.
        List<ActiveLingeringClouds.Cloud> clouds = ActiveLingeringClouds.get();
        for (ActiveLingeringClouds.Cloud cloud : clouds) {
            if (cloud.radius <= 0.0f) continue;
            // The coloured "mobSpell" particle takes its colour in the velocity arguments, 0..1.
            double r = ((cloud.color >> 16) & 0xFF) / 255.0;
            double g = ((cloud.color >> 8) & 0xFF) / 255.0;
            double b = (cloud.color & 0xFF) / 255.0;
            int count = cloud.waiting ? WAITING_PER_CLOUD
                    : Math.max(1, Math.min(MAX_PER_CLOUD,
                            Math.round((float) Math.PI * cloud.radius * cloud.radius * PARTICLES_PER_AREA)));
            for (int i = 0; i < count; i++) {
                // The square root spreads the points evenly over the disc instead of crowding the
                // centre.
                double angle = random.nextDouble() * 2.0 * Math.PI;
                double distance = Math.sqrt(random.nextDouble()) * cloud.radius;
                world.func_72869_a("mobSpell", cloud.x + Math.cos(angle) * distance, cloud.y,
                        cloud.z + Math.sin(angle) * distance, r, g, b);
            }
        }
    }

    @Override
    public EnumSet<TickType> ticks() { return EnumSet.of(TickType.CLIENT); }

    @Override
    public String getLabel() { return "LingeringCloudParticles"; }
}
