package com.github.norlarel.visual;

import java.util.regex.Pattern;

import org.lwjgl.opengl.GL11;

final class CooldownOverlayUtil {

    private CooldownOverlayUtil() {}

    // Square outline, clockwise from the top centre back to the top centre
    private static final float[][] BOUNDARY = {
        {0.5f, 0f}, {1f, 0f}, {1f, 0.5f}, {1f, 1f},
        {0.5f, 1f}, {0f, 1f}, {0f, 0.5f}, {0f, 0f}, {0.5f, 0f}
    };

    /**
     * Matches a cooldown name (lower-cased, colour codes stripped) in a lore line only where no
     * letter or digit follows it, so "power i" is not found in "power ii".
     */
    static Pattern namePattern(String name) {
        return Pattern.compile(Pattern.quote(name) + "(?![\\p{L}\\p{N}])");
    }

    /**
     * Draws a darkening square that shrinks clockwise from the top centre; progress is the
     * fraction still remaining, so 1 covers the whole icon and 0 or less draws nothing.
     */
    static void draw(float x, float y, float width, float height, float progress) {
        if (progress <= 0f) return;
        if (progress > 1f) progress = 1f;
        float elapsed = 1f - progress;

        // Saves the enable, blend and colour state changed below so the caller's GL state is
        // restored at the end.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_CURRENT_BIT);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glDisable(GL11.GL_FOG);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // Alpha rises with progress, from 0.25 near the end to 0.80 at full.
        GL11.glColor4f(0f, 0f, 0f, 0.25f + progress * 0.55f);

        // The elapsed part of the outline is skipped; the fan covers the remaining sweep
        float sweep = elapsed * 8f;
        int startSeg = (int) sweep;

        // Keeps BOUNDARY[startSeg + 1] inside the nine-entry table.
        if (startSeg < 8) {
            float startFrac = sweep - startSeg;
            float[] startBoundary = BOUNDARY[startSeg];
            float[] endBoundary = BOUNDARY[startSeg + 1];
            float startPx = x + (startBoundary[0] + (endBoundary[0] - startBoundary[0]) * startFrac) * width;
            float startPy = y + (startBoundary[1] + (endBoundary[1] - startBoundary[1]) * startFrac) * height;

            GL11.glBegin(GL11.GL_TRIANGLE_FAN);
            GL11.glVertex2f(x + width / 2f, y + height / 2f);
            GL11.glVertex2f(startPx, startPy);

            for (int i = startSeg + 1; i <= 8; i++) {
                float[] point = BOUNDARY[i];
                GL11.glVertex2f(x + point[0] * width, y + point[1] * height);
            }
            GL11.glEnd();
        }

        GL11.glPopAttrib();
    }
}
