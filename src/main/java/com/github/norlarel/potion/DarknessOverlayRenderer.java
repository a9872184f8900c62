package com.github.norlarel.potion;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;

import org.lwjgl.opengl.GL11;

/**
 * Клиент. Пульсирующее затемнение экрана при Darkness: чёрный квад поверх всего
 * масштабированного экрана. Вызывается DarknessOverlayTransformer в начале отрисовки HUD.
 */
public final class DarknessOverlayRenderer {

    private DarknessOverlayRenderer() {}

    public static void render() {
        if (DarknessBlendTracker.getFactor() <= 0.0f) return;
        // Already scaled to 0..0.45 by the tracker, so it is used as the alpha directly.
        float alpha = DarknessBlendTracker.getPulseFactor();
        // Between pulses the quad would be fully transparent, so nothing is drawn.
        if (alpha <= 0.0f) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71474_y == null) return;
        ScaledResolution res = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d);
        double width = res.func_78327_c();
        double height = res.func_78324_d();

        // Enable bits and blend function come back with the pop; matrices are pushed separately.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glOrtho(0.0, width, height, 0.0, -1.0, 1.0);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        try {
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(false);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glDisable(GL11.GL_FOG);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glColor4f(0.0f, 0.0f, 0.0f, alpha);
            GL11.glBegin(GL11.GL_QUADS);
            GL11.glVertex2d(0.0, height);
            GL11.glVertex2d(width, height);
            GL11.glVertex2d(width, 0.0);
            GL11.glVertex2d(0.0, 0.0);
            GL11.glEnd();
        } finally {
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPopMatrix();
            GL11.glPopAttrib();
            // The HUD that follows draws textured and expects a white current colour, which the
            // attribute stack above does not hold.
            GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
        }
    }
}
