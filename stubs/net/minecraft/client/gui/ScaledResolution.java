// Stand-in for Minecraft 1.6.4's net.minecraft.client.gui.ScaledResolution (the game is not available here).
package net.minecraft.client.gui;

import net.minecraft.client.settings.GameSettings;

/** GUI scale: grows while w/(s+1) >= 320 and h/(s+1) >= 240, up to guiScale when that is not 0 (auto). */
public class ScaledResolution {
    private final int scale;
    private final double width;
    private final double height;

    public ScaledResolution(GameSettings settings, int displayWidth, int displayHeight) {
        int limit = settings == null || settings.field_74335_Z == 0 ? 1000 : settings.field_74335_Z;
        int s = 1;
        while (s < limit && displayWidth / (s + 1) >= 320 && displayHeight / (s + 1) >= 240) s++;
        scale = s;
        width = (double) displayWidth / s;
        height = (double) displayHeight / s;
    }

    /** getScaledWidth. */
    public int func_78326_a() { return (int) Math.ceil(width); }

    /** getScaledHeight. */
    public int func_78328_b() { return (int) Math.ceil(height); }

    /** getScaledWidth_double. */
    public double func_78327_c() { return width; }

    /** getScaledHeight_double. */
    public double func_78324_d() { return height; }

    /** getScaleFactor. */
    public int func_78325_e() { return scale; }
}
