/*
 * Sends a one-entry PortalGlow snapshot and compares one window pixel before and after. It then
 * turns portalglow.enabled off to see the pixel return to its plain value. The finally block turns
 * the setting back on and sends a zero-count packet.
 */
package com.github.norlarel.potion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.Host;
import com.github.norlarel.guiapi.settings.ModSettings;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;

import org.junit.Test;

/** A PortalGlow snapshot draws a glow in its colour at the position; none when portalglow.enabled is false. */
public class PortalGlowTest {
    @Test
    public void portalGlowsInItsColourUnlessDisabled() {
        Host.reset();
        Minecraft mc = Host.mc();
        Host.ticks(1);
        int[] plain = Host.pixel(427, 325); // the slab 6 blocks ahead
        // The 20 bytes are 1 type byte, a count of 1, three ints for position (0, 64, 6) and three
        // colour bytes (255, 0, 0): 1 + 4 + 12 + 3 = 20.
        Host.packet("PortalGlow", ByteBuffer.allocate(20).put((byte) 1).putInt(1).putInt(0).putInt(64).putInt(6)
                .put((byte) 255).put((byte) 0).put((byte) 0).array());
        try {
            int[] glow = Host.pixel(427, 325);
            // The red glow must raise the red channel by more than 40 while blue rises by at most
            // 10.
            assertTrue(glow[0] + " vs " + plain[0], glow[0] > plain[0] + 40 && glow[2] <= plain[2] + 10);
            setEnabled(false);
            // With the setting off, the pixel must match the plain capture exactly on every
            // channel.
            assertArrayEquals(plain, Host.pixel(427, 325));
        } finally {
            // Both steps are in finally, so a failed assertion leaves neither the setting nor the
            // snapshot changed.
            setEnabled(true);
            Host.packet("PortalGlow", new byte[] {1, 0, 0, 0, 0});
        }
    }

    private static void setEnabled(boolean on) {
        for (ModSettings.Entry e : ModSettings.entries()) {
            if (e.id.equals("portalglow.enabled")) e.setBool(on);
        }
    }
}
