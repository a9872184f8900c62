// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.RenderBlocks (the game is not available here).
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

import net.minecraft.block.Block;

/** Draws every block as a plain unit box (faces wound counter-clockwise from outside, uv 0..1). */
public class RenderBlocks {
    /** A block as an item: the unit box centred on the origin. */
    public void func_78600_a(Block block, int meta, float brightness) {
        drawBox(-0.5, -0.5, -0.5, 0.5, 0.5, 0.5);
    }

    /** An axis-aligned box in immediate mode, with normals and texture coordinates. */
    public static void drawBox(double x0, double y0, double z0, double x1, double y1, double z1) {
        GL11.glBegin(GL11.GL_QUADS);
        face(0, -1, 0, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1);
        face(0, 1, 0, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0);
        face(0, 0, -1, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0);
        face(0, 0, 1, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
        face(-1, 0, 0, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
        face(1, 0, 0, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1);
        GL11.glEnd();
    }

    private static void face(float nx, float ny, float nz, double... v) {
        GL11.glNormal3f(nx, ny, nz);
        float[] u = {0, 0, 1, 1}, t = {0, 1, 1, 0};
        for (int i = 0; i < 4; i++) {
            GL11.glTexCoord2f(u[i], t[i]);
            GL11.glVertex3d(v[i * 3], v[i * 3 + 1], v[i * 3 + 2]);
        }
    }
}
