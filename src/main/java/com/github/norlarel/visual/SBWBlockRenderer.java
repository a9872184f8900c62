/*
 * After the world is drawn each frame, renders every active entry from activeRenderBlocks as a
 * small textured copy of its block, spinning about the vertical axis at the entry's world
 * position. onRenderWorldLast works out the interpolated player position and one shared angle,
 * sets up GL state and binds the block texture once. renderGhostBlock then places, turns and
 * scales each model.
 */
package com.github.norlarel.visual;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.ForgeSubscribe;

import org.lwjgl.opengl.GL11;

public class SBWBlockRenderer {

    private static final long ROTATION_PERIOD_MS = 6000;
    private static final float SCALE = 0.3f;
    private static final float Y_OFFSET = -0.1875f;

    private final RenderBlocks renderBlocks = new RenderBlocks();

    @ForgeSubscribe
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        List<ActiveRenderBlocks.Entry> active = CooldownVisualMod.activeRenderBlocks.getActive();
        if (active.isEmpty()) return;

        // Interpolating between the previous and current positions by partialTicks keeps the
        // models fixed in the world between ticks as the player moves.
        double camX = mc.field_71439_g.field_70169_q + (mc.field_71439_g.field_70165_t - mc.field_71439_g.field_70169_q) * event.partialTicks;
        double camY = mc.field_71439_g.field_70167_r + (mc.field_71439_g.field_70163_u - mc.field_71439_g.field_70167_r) * event.partialTicks;
        double camZ = mc.field_71439_g.field_70166_s + (mc.field_71439_g.field_70161_v - mc.field_71439_g.field_70166_s) * event.partialTicks;

        // One full turn every 6000 ms of wall-clock time, so all blocks spin in step; 1500 ms into
        // a period gives 90 degrees.
        float angle = (System.currentTimeMillis() % ROTATION_PERIOD_MS) / (float) ROTATION_PERIOD_MS * 360f;

        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1f, 1f, 1f, 1f);

        mc.field_71446_o.func_110577_a(TextureMap.field_110575_b);

        for (ActiveRenderBlocks.Entry entry : active) {
            renderGhostBlock(entry, camX, camY, camZ, angle);
        }

        GL11.glPopAttrib();
    }

    private void renderGhostBlock(ActiveRenderBlocks.Entry entry,
                                   double camX, double camY, double camZ,
                                   float angle) {
        // Ids of 0 or less, ids past the end of the block array and empty array entries are
        // skipped, so a bad entry never indexes out of range.
        if (entry.blockId <= 0 || entry.blockId >= Block.field_71973_m.length) return;

        Block block = Block.field_71973_m[entry.blockId];
        if (block == null) return;

        GL11.glPushMatrix();

        GL11.glTranslated(
            entry.x - camX,
            entry.y - camY,
            entry.z - camZ
        );

        // Moves to the block's centre, lowered by 0.1875, then rotates and scales about that point
        // so the model spins in place at 0.3 of full size.
        GL11.glTranslatef(0.5f, 0.5f + Y_OFFSET, 0.5f);
        GL11.glRotatef(angle, 0f, 1f, 0f);
        GL11.glScalef(SCALE, SCALE, SCALE);

        renderBlocks.func_78600_a(block, entry.meta, 1.0f);

        GL11.glPopMatrix();
    }
}
