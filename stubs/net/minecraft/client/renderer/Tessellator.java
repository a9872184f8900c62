// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.Tessellator (the game is not available here): vertices go to GL immediate mode.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

public class Tessellator {
    public static final Tessellator field_78398_a = new Tessellator();

    private int mode;
    private int count;
    private double[] buf = new double[9 * 64];
    private boolean hasColor;
    private boolean hasTexture;
    private float r, g, b, a;
    private double u, v;

    /** startDrawingQuads. */
    public void func_78382_b() {
        func_78371_b(GL11.GL_QUADS);
    }

    /** startDrawing(mode). */
    public void func_78371_b(int glMode) {
        // There is no in-progress check. The game's Tessellator throws IllegalStateException on a
        // second start or on a draw without a start. Here start just resets, and draw resends the
        // old mode.
        mode = glMode;
        count = 0;
        hasColor = false;
        hasTexture = false;
    }

    /** setColorRGBA_F. */
    public void func_78369_a(float r, float g, float b, float a) {
        hasColor = true;
        this.r = r; this.g = g; this.b = b; this.a = a;
    }

    /** setColorRGBA_I(rgb, alpha). */
    public void func_78384_a(int rgb, int alpha) {
        func_78369_a((rgb >> 16 & 255) / 255F, (rgb >> 8 & 255) / 255F, (rgb & 255) / 255F, alpha / 255F);
    }

    /** setColorOpaque_I. */
    public void func_78378_d(int rgb) {
        func_78384_a(rgb, 255);
    }

    /** setTextureUV. */
    public void func_78385_a(double u, double v) {
        hasTexture = true;
        this.u = u; this.v = v;
    }

    /** addVertexWithUV. */
    public void func_78374_a(double x, double y, double z, double u, double v) {
        func_78385_a(u, v);
        func_78377_a(x, y, z);
    }

    /** addVertex. */
    public void func_78377_a(double x, double y, double z) {
        if ((count + 1) * 9 > buf.length) buf = java.util.Arrays.copyOf(buf, buf.length * 2);
        int o = count++ * 9;
        buf[o] = x; buf[o + 1] = y; buf[o + 2] = z;
        buf[o + 3] = hasTexture ? u : Double.NaN; buf[o + 4] = v;
        buf[o + 5] = hasColor ? r : Double.NaN; buf[o + 6] = g; buf[o + 7] = b; buf[o + 8] = a;
    }

    /** draw: sends the vertices, returns their count. */
    public int func_78381_a() {
        GL11.glBegin(mode);
        for (int i = 0; i < count; i++) {
            int o = i * 9;
            if (!Double.isNaN(buf[o + 5])) GL11.glColor4f((float) buf[o + 5], (float) buf[o + 6], (float) buf[o + 7], (float) buf[o + 8]);
            if (!Double.isNaN(buf[o + 3])) GL11.glTexCoord2d(buf[o + 3], buf[o + 4]);
            GL11.glVertex3d(buf[o], buf[o + 1], buf[o + 2]);
        }
        GL11.glEnd();
        int n = count;
        count = 0;
        hasColor = false;
        hasTexture = false;
        return n;
    }
}
