package com.github.norlarel.visual;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.Host;

import java.nio.ByteBuffer;
import java.util.Arrays;

import net.minecraft.client.Minecraft;

import org.junit.Test;

/** An SBWBlockRender packet shows a small block inside x, y, z for the given seconds. */
public class GhostBlockTest {
    @Test
    public void ghostBlockShownThenGone() throws Exception {
        Host.reset();
        Minecraft mc = Host.mc();
        Host.ticks(1);
        int[] plain = Host.pixel(427, 275); // the block space 0, 65, 3 lies 3 blocks ahead
        Host.packet("SBWBlockRender", ByteBuffer.allocate(22).put((byte) 1).putInt(1).put((byte) 0)
                .putInt(0).putInt(65).putInt(3).putFloat(0.4f).array());
        int[] shown = Host.pixel(427, 275);
        assertTrue(Arrays.toString(shown), !Arrays.equals(plain, shown));
        Thread.sleep(500);
        assertArrayEquals(plain, Host.pixel(427, 275));
    }

    /** A truncated payload, an empty one or an unknown type stores no cooldown and no ghost block. */
    @Test
    public void truncatedEmptyOrUnknownPayloadsStoreNothing() {
        Host.reset();
        CooldownVisualMod.activeCooldowns.clear();
        CooldownVisualMod.activeRenderBlocks.clear();
        byte[] cooldown = HotbarCooldownTest.cooldown(30F, "blink");
        Host.packet("CooldownSync", Arrays.copyOf(cooldown, cooldown.length - 1));
        Host.packet("CooldownSync", new byte[0]);
        cooldown[0] = 2;
        Host.packet("CooldownSync", cooldown);
        byte[] block = ByteBuffer.allocate(22).put((byte) 1).putInt(1).put((byte) 0)
                .putInt(0).putInt(65).putInt(3).putFloat(30f).array();
        Host.packet("SBWBlockRender", Arrays.copyOf(block, 21));
        block[0] = 2;
        Host.packet("SBWBlockRender", block);
        assertTrue(CooldownVisualMod.activeCooldowns.getActiveNames().isEmpty());
        assertTrue(CooldownVisualMod.activeRenderBlocks.getActive().isEmpty());
    }
}
