/*
 * Adjusts the GL fog state that is already set when the call is made, scaled by
 * DarknessBlendTracker's factor, and does nothing while factor is 0. apply forces linear fog
 * starting at 0. It pulls the current fog end toward a distance that shrinks with the pulse and
 * multiplies the current fog colour by (1 - factor)^2. It also sets a renderer boolean through
 * reflection. darkenClearColor applies the same darkening to the clear colour. Both read current
 * GL values back, so the result depends on what was set before the call.
 */
package com.github.norlarel.potion;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;

import net.minecraft.client.Minecraft;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;
import org.lwjgl.opengl.NVFogDistance;

/**
 * Клиент. Туман для эффекта Darkness: линейный туман с пульсирующей дальностью,
 * затемнённый цвет тумана и затемнённый цвет очистки экрана.
 */
public final class DarknessFogOverride {

	/**
	 * The most the pulse can shorten the fog end, reached at pulse peak with factor 1.
	 */
	private static final float PULSE_RANGE   = 6.0f;
	private static final float LIGHT_END   = 15.0f;

    // Ограничение частоты отладочного лога
    private static long  lastLogMillis       = 0;
    private static final long LOG_INTERVAL_MILLIS = 500;

    // Кэш поля fogStandard рендерера (ищется по имени через рефлексию)
    private static Field fogStandardField;
    
    /**
     * Once set, no further reflection attempts are made and the warning is printed only once.
     */
    private static boolean fogStandardLookupFailed = false;

    private static void clearFogStandardFlag() {
        if (fogStandardLookupFailed) return;
        try {
            Object renderer = Minecraft.func_71410_x().field_71460_t;
            if (fogStandardField == null) {
                // getField only sees public fields, including inherited ones. The Field is cached
                // after the first success.
                Field f = renderer.getClass().getField("fogStandard");
                f.setAccessible(true);
                fogStandardField = f;
            }
            // Written on every apply call, not just once.
            fogStandardField.setBoolean(renderer, false);
        } catch (Throwable t) {
        	fogStandardLookupFailed = true;
            System.out.println("[GuiAPI] [WARN] DarknessFogOverride: "
                    + "поле fogStandard не найдено/не сброшено (" + t
                    + ") - возможно, у этой версии OptiFine другое имя поля.");
        }
    }

    // Переиспользуемые буферы, чтобы не выделять память каждый кадр
    private static FloatBuffer colorBuffer;
    private static FloatBuffer clearColorBuffer;

    private DarknessFogOverride() {}

    /**
     * Накладывает туман Darkness поверх текущих настроек тумана.
     * 
     * @param fogMode при отрицательном значении дальность тумана дополнительно сокращается до 80%
     */
    public static void apply(int fogMode) {
        float factor = DarknessBlendTracker.getFactor();
        if (factor <= 0.0f) return;
        
        GL11.glEnable(GL11.GL_FOG);

        GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_LINEAR);
        
        float pulse = DarknessBlendTracker.getPulseFactor();
        // pulse / 0.45 leaves cos⁺ * factor, which lies in 0..factor. The end therefore ranges
        // from 15 down to 15 - 6 * factor. With factor 1 that is 15 down to 9.
        float pulsedEnd = LIGHT_END - (pulse / 0.45f) * PULSE_RANGE;
        
        // Текущая дальность тумана смешивается с пульсирующей пропорционально factor
        float currentEnd = GL11.glGetFloat(GL11.GL_FOG_END);
        // Example: currentEnd 100, pulsedEnd 9, factor 0.5 gives 54.5. At factor 1 the end equals
        // pulsedEnd.
        float newEnd = currentEnd + (pulsedEnd - currentEnd) * factor;
        
        // A negative fogMode shortens the blended end by a further 20%, for example 54.5 becomes
        // 43.6.
        if (fogMode < 0) {
            GL11.glFogf(GL11.GL_FOG_END, newEnd * 0.8f);
            GL11.glFogf(GL11.GL_FOG_START, 0.0f);
        } else {
            GL11.glFogf(GL11.GL_FOG_END, newEnd);
            GL11.glFogf(GL11.GL_FOG_START, 0.0f);
        }

        // Радиальное расстояние тумана, если драйвер поддерживает NV_fog_distance
        if (GLContext.getCapabilities().GL_NV_fog_distance) {
            // Uses eye-radial distance instead of plane depth when the extension is present.
            // Otherwise the GL default stays in place.
            GL11.glFogi(NVFogDistance.GL_FOG_DISTANCE_MODE_NV, NVFogDistance.GL_EYE_RADIAL_NV);
        }
        
        // Цвет тумана умножается на (1 - factor)^2
        if (colorBuffer == null) {
        	// Allocated once and reused on every call. Only the first three or four values are
        	// read or written.
        	colorBuffer = BufferUtils.createFloatBuffer(16);
        }
        colorBuffer.clear();
        GL11.glGetFloat(GL11.GL_FOG_COLOR, colorBuffer);
        
        float beforeR = colorBuffer.get(0);
        float beforeG = colorBuffer.get(1);
        float beforeB = colorBuffer.get(2);
        // Example: factor 0.5 gives 0.25, so a grey of 0.8 becomes 0.2. Factor 1 gives black.
        float darken = (1.0f - factor) * (1.0f - factor);
        
        float r = beforeR * darken;
        float g = beforeG * darken;
        float b = beforeB * darken;

        colorBuffer.clear();
        colorBuffer.put(r).put(g).put(b).put(1.0f);
        // flip sets the limit to 4 and the position to 0, so glFog reads exactly the RGBA just
        // written. Alpha is forced to 1.
        colorBuffer.flip();
        
        GL11.glFog(GL11.GL_FOG_COLOR, colorBuffer);
        // Called after the fog values are set. A failed lookup is recorded once and does not stop
        // the fog changes already made.
        clearFogStandardFlag();

        // Диагностика: состояние тумана, прочитанное обратно из GL
        long now = System.currentTimeMillis();
        // Logs at most once every 500 ms.
        if (now - lastLogMillis >= LOG_INTERVAL_MILLIS) {
            lastLogMillis = now;
            int   modeAfter      = GL11.glGetInteger(GL11.GL_FOG_MODE);
            float endAfter       = GL11.glGetFloat(GL11.GL_FOG_END);
            boolean fogEnabledAfter = GL11.glGetBoolean(GL11.GL_FOG);
            // The buffer can be reused for the read-back because glFog has already consumed the
            // requested colour.
            colorBuffer.clear();
            GL11.glGetFloat(GL11.GL_FOG_COLOR, colorBuffer);
            
            System.out.println("[GuiAPI] [DEBUG] DarknessFogOverride.apply: "
                    + "factor=" + factor
                    + " requestedEnd=" + newEnd
                    + " readBackEnd=" + endAfter
                    + " readBackMode=" + modeAfter + "(LINEAR=" + GL11.GL_LINEAR + ")"
                    + " fogEnabled=" + fogEnabledAfter
                    + " fogStandardCleared=" + (!fogStandardLookupFailed)
                    + " colorBefore=(" + beforeR + "," + beforeG + "," + beforeB + ")"
                    + " darken=" + darken
                    + " colorRequested=(" + r + "," + g + "," + b + ")"
                    + " colorReadBackAfter=(" + colorBuffer.get(0) + "," + colorBuffer.get(1) + "," + colorBuffer.get(2) + ")");
        }
    }

    /**
     * Затемняет текущий цвет очистки экрана на (1 - factor)^2; альфа ставится в 0.
     */
    public static void darkenClearColor() {
        float factor = DarknessBlendTracker.getFactor();
        if (factor <= 0.0f) return;

        if (clearColorBuffer == null) {
        	clearColorBuffer = BufferUtils.createFloatBuffer(16);
        }
        clearColorBuffer.clear();
        GL11.glGetFloat(GL11.GL_COLOR_CLEAR_VALUE, clearColorBuffer);
        
        float darken = (1.0f - factor) * (1.0f - factor);
        float r = clearColorBuffer.get(0) * darken;
        float g = clearColorBuffer.get(1) * darken;
        float b = clearColorBuffer.get(2) * darken;
        
        // Unlike the fog colour, the clear colour's alpha is set to 0.
        GL11.glClearColor(r, g, b, 0.0f);
    }
}
