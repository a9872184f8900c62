/*
 * Spawns a zombie and drives spectator mode and the camera target with SpectatorSync packets. It
 * then checks mc.field_71451_h, the player's position and input object, and the RenderManager
 * fields after a frame. The @After reset clears whatever the test leaves behind.
 */
package com.github.norlarel.spectator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.github.norlarel.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.monster.EntityZombie;

/** SpectatorSync 03 id puts the camera on that entity and freezes the player there; -1 restores view and input. */
public class SpectatorCameraTest {
    @After
    public void tearDown() {
        Host.reset();
    }

    @Test
    public void cameraFollowsTargetAndDetaches() {
        Minecraft mc = Host.mc();
        Host.reset();
        EntityClientPlayerMP p = mc.field_71439_g;
        EntityZombie zombie = new EntityZombie(mc.field_71441_e);
        zombie.func_70107_b(10.5, 64, 6.5);
        mc.field_71441_e.func_72838_d(zombie);
        int id = zombie.field_70157_k;

        // Type 1 with byte 1 turns spectator mode on before a target is sent.
        Host.packet("SpectatorSync", new byte[] {1, 1});
        // Type 3 carries the entity id as a big-endian int, most significant byte first.
        Host.packet("SpectatorSync", new byte[] {3, (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id});
        Host.ticks(2);
        // After two ticks, mc.field_71451_h must be the zombie itself, and the player's
        // field_70165_t must sit at the zombie's x of 10.5.
        assertSame(zombie, mc.field_71451_h);
        assertEquals(10.5, p.field_70165_t, 1e-6);
        assertTrue(p.field_71158_b instanceof SpectatorFrozenInput);
        // Host.frame() renders, so RenderManager's field_78725_b and field_78723_d match the
        // zombie's x and z.
        Host.frame();
        assertEquals(10.5, RenderManager.field_78725_b, 1e-6);
        assertEquals(6.5, RenderManager.field_78723_d, 1e-6);

        // Four 0xFF bytes read back as the int -1, which detaches the camera.
        Host.packet("SpectatorSync", new byte[] {3, -1, -1, -1, -1});
        Host.ticks(1);
        assertSame(p, mc.field_71451_h);
        assertFalse(p.field_71158_b instanceof SpectatorFrozenInput);
        // After detaching, the player stays within 0.2 of where the zombie was, not back at its
        // old spot.
        assertEquals(10.5, p.field_70165_t, 0.2);
    }
}
