// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.RenderGlobal (the game is not available here).
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumMovingObjectType;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

/** Draws the flat world (a ground square and the chest) and the selection box. */
public class RenderGlobal {
    private static final int GROUND_HALF_SIZE = 96;
    private final Minecraft mc;
    private final RenderBlocks renderBlocks = new RenderBlocks();

    public RenderGlobal(Minecraft mc) {
        this.mc = mc;
    }

    /** Ground (top of y = 63), chest and last tick's particles (points; mobSpell tinted), camera-relative. */
    public void renderTerrain(float partialTicks) {
        double cx = RenderManager.field_78725_b, cy = RenderManager.field_78726_c, cz = RenderManager.field_78723_d;
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        color(Block.grass.color);
        double gy = 64 - cy;
        // In tiles of 8 blocks, so that per-vertex fog stays close to per-pixel fog.
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glNormal3f(0.0F, 1.0F, 0.0F);
        for (int x = -GROUND_HALF_SIZE; x < GROUND_HALF_SIZE; x += 8) {
            for (int z = -GROUND_HALF_SIZE; z < GROUND_HALF_SIZE; z += 8) {
                GL11.glVertex3d(x - cx, gy, z - cz);
                GL11.glVertex3d(x - cx, gy, z + 8 - cz);
                GL11.glVertex3d(x + 8 - cx, gy, z + 8 - cz);
                GL11.glVertex3d(x + 8 - cx, gy, z - cz);
            }
        }
        GL11.glEnd();
        color(Block.chest.color);
        GL11.glPushMatrix();
        GL11.glTranslated(World.CHEST_X + 0.5 - cx, World.CHEST_Y + 0.5 - cy, World.CHEST_Z + 0.5 - cz);
        renderBlocks.func_78600_a(Block.chest, 0, 1.0F);
        GL11.glPopMatrix();
        GL11.glPointSize(4.0F);
        GL11.glBegin(GL11.GL_POINTS);
        for (World.Particle p : mc.field_71441_e.particles) {
            boolean tinted = "mobSpell".equals(p.name);
            GL11.glColor4f(tinted ? (float) p.dx : 1.0F, tinted ? (float) p.dy : 1.0F, tinted ? (float) p.dz : 1.0F, 1.0F);
            GL11.glVertex3d(p.x - cx, p.y - cy, p.z - cz);
        }
        GL11.glEnd();
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    private static void color(int rgb) {
        GL11.glColor4f((rgb >> 16 & 255) / 255.0F, (rgb >> 8 & 255) / 255.0F, (rgb & 255) / 255.0F, 1.0F);
    }

    /** Black outline around the block under the crosshair (pass 0 only). */
    public void func_72731_b(EntityPlayer player, MovingObjectPosition mop, int pass, float partialTicks) {
        if (pass != 0 || mop == null || mop.field_72313_a != EnumMovingObjectType.TILE) {
            return;
        }
        double e = 0.002;
        // This is always a full unit cube widened by 0.002 on each side, so block x 5 spans 4.998
        // to 6.002 before the camera offset. The game outlines the block's own selection bounds
        // instead, and partialTicks is ignored here.
        double x0 = mop.field_72311_b - e - RenderManager.field_78725_b, x1 = x0 + 1 + 2 * e;
        double y0 = mop.field_72312_c - e - RenderManager.field_78726_c, y1 = y0 + 1 + 2 * e;
        double z0 = mop.field_72309_d - e - RenderManager.field_78723_d, z1 = z0 + 1 + 2 * e;
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
        GL11.glLineWidth(2.0F);
        GL11.glBegin(GL11.GL_LINES);
        double[] xs = {x0, x1}, ys = {y0, y1}, zs = {z0, z1};
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                GL11.glVertex3d(x0, ys[a], zs[b]);
                GL11.glVertex3d(x1, ys[a], zs[b]);
                GL11.glVertex3d(xs[a], y0, zs[b]);
                GL11.glVertex3d(xs[a], y1, zs[b]);
                GL11.glVertex3d(xs[a], ys[b], z0);
                GL11.glVertex3d(xs[a], ys[b], z1);
            }
        }
        GL11.glEnd();
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }
}
