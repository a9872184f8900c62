package com.github.norlarel.spectator;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.github.norlarel.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.potion.PotionEffect;

/** Entities listed by SpectatorSync 02 are not drawn for a non-spectator; a spectator sees them and invisible ones. */
public class SpectatorVisibilityTest {
    @After
    public void tearDown() {
        Host.reset();
    }

    /** A zombie 3 blocks ahead covers the pixel just above and right of the crosshair (green); otherwise sky. */
    private boolean zombieDrawn() {
        int[] rgb = Host.pixel(427 + 15, 240 - 15);
        return rgb[1] > 100 && rgb[2] < 100;
    }

    @Test
    public void listedSpectatorsHiddenFromNonSpectators() {
        Minecraft mc = Host.mc();
        Host.reset();
        Host.ticks(1);
        EntityZombie zombie = new EntityZombie(mc.field_71441_e);
        zombie.func_70107_b(0.5, 64, 3.5);
        mc.field_71441_e.func_72838_d(zombie);
        assertTrue("zombie visible", zombieDrawn());

        int id = zombie.field_70157_k;
        Host.packet("SpectatorSync", new byte[] {2, 0, 0, 0, 1, (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id});
        assertTrue("listed spectator hidden", !zombieDrawn());
        Host.packet("SpectatorSync", new byte[] {1, 1});
        assertTrue("spectators see each other", zombieDrawn());

        Host.packet("SpectatorSync", new byte[] {2, 0, 0, 0, 0});
        zombie.func_70690_d(new PotionEffect(14, 600, 0));
        assertTrue("invisible to a spectator? no", zombieDrawn());
        Host.packet("SpectatorSync", new byte[] {1, 0});
        assertTrue("invisible to a non-spectator", !zombieDrawn());
    }
}
