/*
 * Turns spectator mode on and off with SpectatorSync packets and moves the mouse wheel through
 * mc.onMouse. It reads the fly speed from func_75093_a() and the hotbar slot from field_70461_c to
 * show which of the two the wheel changes.
 */
package com.github.norlarel.spectator;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.github.norlarel.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

/** The mouse wheel steps a spectator's fly speed by 0.005 instead of the hotbar slot; 0.05 again on leaving. */
public class SpectatorFlySpeedTest {
    @After
    public void tearDown() {
        Host.reset();
    }

    @Test
    public void wheelChangesFlySpeed() {
        Minecraft mc = Host.mc();
        Host.reset();
        EntityPlayer p = mc.field_71439_g;
        // Slot 4 is set first so that any change the wheel makes to the slot would be seen.
        p.field_71071_by.field_70461_c = 4;
        Host.packet("SpectatorSync", new byte[] {1, 1});
        Host.ticks(1);
        // Two steps up and one down leave a net gain of one: 0.05 + 0.005 = 0.055.
        mc.onMouse(-1, false, 120);
        mc.onMouse(-1, false, 120);
        mc.onMouse(-1, false, -120);
        Host.ticks(1);
        assertEquals(0.055F, p.field_71075_bZ.func_75093_a(), 1e-6);
        // While spectating, the wheel must leave the slot at 4.
        assertEquals(4, p.field_71071_by.field_70461_c);

        Host.packet("SpectatorSync", new byte[] {1, 0});
        Host.ticks(1);
        assertEquals(0.05F, p.field_71075_bZ.func_75093_a(), 1e-6);
        // After leaving, the speed is back at 0.05, and a wheel delta of +120 moves the slot from
        // 4 down to 3.
        mc.onMouse(-1, false, 120);
        assertEquals(3, p.field_71071_by.field_70461_c);
    }
}
