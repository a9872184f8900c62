/*
 * Darkens the EntityRenderer's lightmap pixels in place while the Darkness factor is positive. The
 * DynamicTexture field is found by type through reflection, then cached. If none is found, the
 * failure is remembered and apply returns early from then on. Each call subtracts int(150 *
 * factor) from the R, G and B bytes of every pixel, clamps them at 0, keeps alpha, then calls the
 * texture's update method. The subtraction applies to whatever the array holds at call time.
 */
package com.github.norlarel.potion;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;

/**
 * Клиент. Затемняет lightmap EntityRenderer при эффекте Darkness:
 * из каждого цветового канала вычитается величина, пропорциональная factor.
 */
public final class DarknessLightmapOverride {

	/**
     * Поле текстуры lightmap в EntityRenderer, найденное по типу.
     */
    private static Field lightmapTextureField;
    private static boolean fieldLookupFailed = false;
    /**
     * Caps the error log at MAX_LOG lines in total.
     */
    private static int logCount = 0;

    private static final int MAX_LOG = 10;

    private static int[] pristine;

    private DarknessLightmapOverride() {}

    /**
     * Ищет первое объявленное поле типа DynamicTexture в классе рендерера.
     * При неудаче поиск больше не повторяется.
     */
    private static Field findLightmapTextureField(EntityRenderer renderer) {
        // Returns the cached field, or null after a failed search, without scanning again.
        if (lightmapTextureField != null || fieldLookupFailed) return lightmapTextureField;
        for (Field f : renderer.getClass().getDeclaredFields()) {
            // Only the renderer class's own declared fields are scanned, not its superclasses. The
            // first field whose type is DynamicTexture or a subclass wins.
            if (DynamicTexture.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                lightmapTextureField = f;
                break;
            }
        }
        if (lightmapTextureField == null) {
            fieldLookupFailed = true;
            System.out.println("[GuiAPI] [WARN] DarknessLightmapOverride: "
                    + "поле типа DynamicTexture не найдено в " + renderer.getClass().getName()
                    + " - пульс Darkness не будет применяться к lightmap."
                    + " Возможно, у OptiFine другой тип текстуры в этой версии.");
        }
        return lightmapTextureField;
    }

    private static int lastAppliedSub = -1;
    
    /** Максимальное вычитание из каналов lightmap при factor = 1. */
    private static final int CONSTANT_DARKEN = 150;
    
    public static void apply() {
        float factor = DarknessBlendTracker.getFactor();
        if (factor <= 0.0f) return;

        Minecraft mc = Minecraft.func_71410_x();
        EntityRenderer renderer = mc.field_71460_t;
        if (renderer == null) return;

        Field field = findLightmapTextureField(renderer);
        if (field == null) return;

        try {
            DynamicTexture texture = (DynamicTexture) field.get(renderer);
            if (texture == null) return;

            int[] data = texture.func_110565_c();
            // Example: factor 0.5 gives 75. Factor 0.005 truncates to 0, and the method returns
            // without touching the pixels.
            int sub = (int) (CONSTANT_DARKEN * factor);
            if (sub <= 0) return;
            
            for (int i = 0; i < data.length; i++) {
                int packed = data[i];
                // Pixels are packed as ARGB, 8 bits per channel.
                int a = (packed >>> 24) & 0xFF;
                int r = (packed >>> 16) & 0xFF;
                int g = (packed >>> 8) & 0xFF;
                int b = packed & 0xFF;

                // Example: with sub 75, red 200 becomes 125 and red 60 clamps to 0.
                r = r > sub ? r - sub : 0;
                g = g > sub ? g - sub : 0;
                b = b > sub ? b - sub : 0;

                // Alpha is written back unchanged.
                data[i] = (a << 24) | (r << 16) | (g << 8) | b;
            }
            texture.func_110564_a();
        } catch (Throwable t) {
            if (logCount < MAX_LOG) {
                logCount++;
                System.out.println("[GuiAPI] [ERROR] DarknessLightmapOverride.apply failed: " + t);
            }
        }
    }
}
