package com.github.norlarel.potion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.Host;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.monster.EntityZombie;

import org.junit.Test;

/** A GlowSync snapshot naming a mob draws a white outline around it, over the world. */
public class GlowOutlineTest {
    @Test
    public void glowingMobGetsAnOutline() throws Exception {
        Host.reset();
        Minecraft mc = Host.mc();
        EntityZombie zombie = new EntityZombie(mc.field_71441_e);
        zombie.func_70107_b(0.5, 64, 3.5); // 3 blocks ahead: its left edge is near window x 390
        mc.field_71441_e.func_72838_d(zombie);
        try {
            Host.ticks(1);
            int[] plain = row(376, 330, 24);
            Host.packet("GlowSync", ByteBuffer.allocate(9).put((byte) 1).putInt(1).putInt(zombie.field_70157_k).array());
            int[] glowing = row(376, 330, 24);
            int brighter = 0;
            for (int i = 0; i < plain.length; i++) {
                if (glowing[i] > plain[i] + 150) brighter++;
            }
            // A ring a few pixels wide at the mob's edge; its inside stays as drawn.
            assertTrue(brighter + " outline pixels", brighter >= 1 && brighter <= 8);
            assertEquals(plain[23], glowing[23]);
        } finally {
            Host.packet("GlowSync", new byte[] {1, 0, 0, 0, 0});
            zombie.setDead();
            Host.ticks(1);
        }
    }

    /** Brightness (r + g + b) of n window pixels from x, y rightwards. */
    private static int[] row(int x, int y, int n) {
        int[] sums = new int[n];
        for (int i = 0; i < n; i++) {
            int[] rgb = Host.pixel(x + i, y);
            sums[i] = rgb[0] + rgb[1] + rgb[2];
        }
        return sums;
    }
}
