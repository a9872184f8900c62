/*
 * Drives the player under two effects and reads back position and fall distance through the field
 * names as they stand. The fall helper gives a repeatable 10-tick drop from y = 80, so the plain
 * fall and the slowed fall can be compared directly.
 */
package com.github.norlarel.potion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.github.norlarel.Host;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.potion.PotionEffect;

/** Levitation lifts, Slow Falling slows the fall, both clear fall distance; expired effects are removed. */
public class NewEffectsPhysicsTest {
    @After
    public void tearDown() {
        // Resets after each test, so effects and positions set here do not carry into others.
        Host.reset();
    }

    /** Height lost in 10 ticks of falling from y = 80. */
    private static double fall(EntityClientPlayerMP p) {
        // The same start height and a zeroed field_70181_x make each call comparable.
        p.func_70107_b(0.5, 80, 0.5);
        p.field_70181_x = 0;
        Host.ticks(10);
        return 80 - p.field_70163_u;
    }

    @Test
    public void levitationAndSlowFalling() {
        Host.reset();
        EntityClientPlayerMP p = Host.mc().field_71439_g;
        // Effect 25 lasts 20 ticks at amplifier 1; after 15 ticks field_70163_u must exceed 65 and
        // field_70143_R must be 0.
        p.func_70690_d(new PotionEffect(25, 20, 1));
        Host.ticks(15);
        assertTrue("lifted: " + p.field_70163_u, p.field_70163_u > 65);
        assertEquals(0, p.field_70143_R, 0);
        // 25 ticks in total is past the 20-tick duration, so func_70660_b must return null for
        // NewPotionEffects.LEVITATION.
        Host.ticks(10);
        assertNull("expired Levitation removed", p.func_70660_b(NewPotionEffects.LEVITATION));

        // This baseline drop has no effect on, and it must build field_70143_R above 1.
        double normal = fall(p);
        assertTrue(p.field_70143_R > 1);
        p.func_70690_d(new PotionEffect(28, 600, 0));
        double slow = fall(p);
        // Under effect 28 the 10-tick drop must be under 60% of the baseline, and field_70143_R
        // must stay 0.
        assertTrue("slow " + slow + " normal " + normal, slow < normal * 0.6);
        assertEquals(0, p.field_70143_R, 0);
    }
}
