/*
 * Checks effect 29's blend factor from DarknessBlendTracker.getFactor() and how it changes the
 * rendered frame. It reads GL state through glFloats, the lightmap through reflection, and window
 * pixels from Host, both before and after the effect is applied. Each test starts with
 * Host.reset(). Each ends in a finally block that calls func_82170_o(29) and runs 22 ticks, so the
 * factor is back at 0 before the next test runs.
 */
package com.github.norlarel.potion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.Host;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.potion.PotionEffect;

import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/** Darkness fades in over 22 ticks and darkens fog, clear colour and lightmap, with a dark overlay under the HUD. */
public class DarknessTest {
    @Test
    public void darknessFadesInAndDarkensTheFrame() throws Exception {
        Host.reset();
        Minecraft mc = Host.mc();
        // Baselines come before the effect, so every later check is relative to this world's own
        // sky, clear colour, fog end and lightmap.
        int[] skyBefore = Host.pixel(100, 30);
        float[] clearBefore = glFloats(GL11.GL_COLOR_CLEAR_VALUE);
        float fogEndBefore = glFloats(GL11.GL_FOG_END)[0];
        int lightBefore = brightestLightmapEntry(mc);
        try {
            mc.field_71439_g.func_70690_d(new PotionEffect(29, 2000, 0));
            // Halfway through the 22-tick fade-in, so the factor should be 11 / 22 = 0.5.
            Host.ticks(11);
            assertEquals(0.5f, DarknessBlendTracker.getFactor(), 0.01f);
            int[] sky = Host.pixel(100, 30);
            float[] clear = glFloats(GL11.GL_COLOR_CLEAR_VALUE);
            float fogEnd = glFloats(GL11.GL_FOG_END)[0];
            // At factor 0.5, the blue part of the clear colour must fall below half its baseline
            // and fog end below three quarters of its baseline; the message shows both values on
            // failure.
            assertTrue(clear[2] + " " + fogEnd, clear[2] < clearBefore[2] * 0.5f && fogEnd < fogEndBefore * 0.75f);
            assertEquals(lightBefore - 75, brightestLightmapEntry(mc), 2); // darkened once: 150 * factor off each channel
            // The sky shows the clear colour; the overlay (alpha up to 0.45 * factor) darkens it further.
            assertTrue(sky[2] + " vs clear " + clear[2] * 255, sky[2] < clear[2] * 255 - 5 && sky[2] < skyBefore[2]);
            // 11 more ticks complete the 22-tick fade, so the factor is exactly 1.
            Host.ticks(11);
            assertEquals(1.0f, DarknessBlendTracker.getFactor(), 0.0f);
        } finally {
            // This runs even when an assertion fails, so effect 29 cannot leak into later tests;
            // the 22 ticks give the factor time to fall back to 0.
            mc.field_71439_g.func_82170_o(29);
            Host.ticks(22);
        }
        assertEquals(0.0f, DarknessBlendTracker.getFactor(), 0.0f);
    }

    /** With 22 ticks left the factor starts to fall, and it is back at 0 as the effect runs out. */
    @Test
    public void darknessFadesOutInTheLastTicks() {
        Host.reset();
        Minecraft mc = Host.mc();
        try {
            mc.field_71439_g.func_70690_d(new PotionEffect(29, 60, 0));
            // With a 60-tick effect, 23 ticks remain after 37 ticks, one more than the 22-tick
            // fade window, so the factor still holds at 1.
            Host.ticks(37);
            assertEquals(1.0f, DarknessBlendTracker.getFactor(), 0.0f);
            // 11 ticks into the fade-out, the factor is halfway down at 0.5.
            Host.ticks(11);
            assertEquals(0.5f, DarknessBlendTracker.getFactor(), 0.01f);
            // At 59 ticks the effect is at its end and the factor is exactly 0.
            Host.ticks(11);
            assertEquals(0.0f, DarknessBlendTracker.getFactor(), 0.0f);
        } finally {
            mc.field_71439_g.func_82170_o(29);
            Host.ticks(22);
        }
    }

    private static float[] glFloats(int name) {
        // 16 floats leave room for any glGetFloat query. Only the first three values are returned,
        // and for GL_FOG_END only index 0 holds the value.
        FloatBuffer buf = BufferUtils.createFloatBuffer(16);
        GL11.glGetFloat(name, buf);
        return new float[] {buf.get(0), buf.get(1), buf.get(2)};
    }

    private static int brightestLightmapEntry(Minecraft mc) throws Exception {
        // Uses the first DynamicTexture-typed field declared in EntityRenderer, read from
        // mc.field_71460_t. It returns the low 8 bits of entry 255 of func_110565_c(), and fails
        // with an AssertionError if no such field exists.
        for (Field f : EntityRenderer.class.getDeclaredFields()) {
            if (f.getType() == DynamicTexture.class) {
                f.setAccessible(true);
                return ((DynamicTexture) f.get(mc.field_71460_t)).func_110565_c()[255] & 0xFF;
            }
        }
        throw new AssertionError("no lightmap");
    }
}
