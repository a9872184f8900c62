// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.ItemRenderer (the game is not available here).
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

/**
 * First-person view: the hand (a skin-coloured box at the lower right, in view space) and the
 * dark overlay shown while the eyes are inside a solid block.
 */
public class ItemRenderer {
    private final Minecraft mc;

    public ItemRenderer(Minecraft mc) {
        this.mc = mc;
    }

    public void func_78440_a(float partialTicks) {
        EntityPlayer player = mc.field_71439_g;
        if (player == null) {
            return;
        }
        GL11.glPushMatrix();
        GL11.glTranslatef(0.4F, -0.35F, -0.8F);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(0.88F, 0.67F, 0.41F, 1.0F);
        GL11.glNormal3f(0.0F, 0.0F, 1.0F);
        RenderBlocks.drawBox(-0.1, -0.1, -0.2, 0.1, 0.1, 0.2);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glPopMatrix();
    }

    public void func_78447_b(float partialTicks) {
        EntityPlayer player = mc.field_71439_g;
        // partialTicks is ignored in both methods: the game's method draws the held item or the
        // textured arm with swing and equip motion, and its overlays include the block texture,
        // water and fire, not one dark quad.
        if (player == null || !player.func_70094_T()) {
            return;
        }
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glColor4f(0.1F, 0.1F, 0.1F, 1.0F);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(-1.0F, -1.0F);
        GL11.glVertex2f(1.0F, -1.0F);
        GL11.glVertex2f(1.0F, 1.0F);
        GL11.glVertex2f(-1.0F, 1.0F);
        GL11.glEnd();
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
    }
}
