/*
 * Builds AttrCloud snapshots by hand with DataOutputStream and checks the particles that appear in
 * the world's particle list on the next tick. Position and velocity are matched to the cloud that
 * made each particle. The test then turns the lingeringCloudParticles setting off, and the finally
 * block turns it back on and clears the snapshot.
 */
package com.github.norlarel.potion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.Host;
import com.github.norlarel.guiapi.settings.ModSettings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import net.minecraft.world.World;

import org.junit.Test;

/** An AttrCloud snapshot makes particles in each cloud's colour within its radius, each tick. */
public class LingeringCloudParticlesTest {
    @Test
    public void cloudsSpawnColouredParticlesUnlessDisabled() throws Exception {
        Host.reset();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The layout is a type byte (1), a cloud count, and then per cloud: int id, double x, y,
        // z, float radius, int RGB and one trailing byte.
        out.writeByte(1);
        out.writeInt(2);
        // Cloud 7 sits at (10.5, 64, -3.5) with radius 3, colour 0xFF8000 and last byte 0.
        out.writeInt(7); out.writeDouble(10.5); out.writeDouble(64.0); out.writeDouble(-3.5); out.writeFloat(3.0f);
        out.writeInt(0xFF8000); out.writeByte(0);
        // Cloud 8 sits at (-20, 70, 5) with radius 2, colour 0x00FF00 and last byte 1.
        out.writeInt(8); out.writeDouble(-20.0); out.writeDouble(70.0); out.writeDouble(5.0); out.writeFloat(2.0f);
        out.writeInt(0x00FF00); out.writeByte(1);
        Host.packet("AttrCloud", bytes.toByteArray());
        try {
            Host.ticks(1);
            int active = 0, waiting = 0;
            for (World.Particle p : Host.mc().field_71441_e.particles) {
                assertEquals("mobSpell", p.name);
                // The two clouds differ in y, so y = 64 picks out cloud 7's particles.
                if (p.y == 64.0) {
                    active++;
                    assertTrue(Math.hypot(p.x - 10.5, p.z + 3.5) <= 3.0);
                    // The colour arrives as the velocity, one channel over 255 each: 0xFF8000
                    // gives 1.0, 128/255 and 0.
                    assertEquals(1.0, p.dx, 1e-9);
                    assertEquals(128 / 255.0, p.dy, 1e-9);
                    assertEquals(0.0, p.dz, 1e-9);
                } else {
                    waiting++;
                    // Cloud 8's green 0xFF shows up as dy = 1.0, and its particles stay within 2
                    // blocks horizontally.
                    assertEquals(70.0, p.y, 0.0);
                    assertTrue(Math.hypot(p.x + 20.0, p.z - 5.0) <= 2.0);
                    assertEquals(1.0, p.dy, 1e-9);
                }
            }
            assertTrue(active + " active", active > 5);
            // The cloud with last byte 1 must emit some particles but fewer than the one with 0.
            assertTrue(waiting + " waiting", waiting > 0 && waiting < active);

            // With the toggle off, one tick must leave the particle list empty.
            setEnabled(false);
            Host.ticks(1);
            assertEquals(0, Host.mc().field_71441_e.particles.size());
        } finally {
            // A count of 0 clears the snapshot so no cloud outlives this test.
            setEnabled(true);
            Host.packet("AttrCloud", new byte[] {1, 0, 0, 0, 0});
        }
    }

    /**
     * Sets every entry whose id matches; if none matches, nothing changes.
     */
    private static void setEnabled(boolean on) {
        for (ModSettings.Entry e : ModSettings.entries()) {
            if (e.id.equals("lingeringCloudParticles")) e.setBool(on);
        }
    }
}
