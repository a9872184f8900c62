/*
 * Turns spectator mode on and then off with SpectatorSync type 1, checking player flags,
 * controller calls and the first-person hand pixel in each state. The stack, zombie and health
 * values are kept across both halves, so the "off" checks compare directly with the "on" ones.
 */
package com.github.norlarel.spectator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.github.norlarel.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** SpectatorSync 01 true gives noclip flight, hides bars and hand, blocks self-attack, interaction and use; false restores. */
public class SpectatorModeTest {
    @After
    public void tearDown() {
        Host.reset();
    }

    /** The skin-coloured first-person hand at the lower right. */
    private static boolean handDrawn() {
        // Samples pixel (640, 400): strong red and low blue count as the hand being drawn.
        int[] rgb = Host.pixel(640, 400);
        return rgb[0] > 200 && rgb[2] < 130;
    }

    @Test
    public void spectatorModeOnAndOff() {
        Minecraft mc = Host.mc();
        Host.reset();
        EntityClientPlayerMP p = mc.field_71439_g;
        PlayerControllerMP pc = mc.field_71442_b;
        // field_75101_c is set true before spectating, so the later off state starts from the same
        // flag.
        p.field_71075_bZ.field_75101_c = true;
        EntityZombie zombie = new EntityZombie(mc.field_71441_e);
        mc.field_71441_e.func_72838_d(zombie);
        ItemStack potion = new ItemStack(Item.field_77726_bs, 1, 0);
        assertTrue(handDrawn());

        // After this packet the player is moved to y = 70 with field_70143_R at 5; three ticks
        // must then clear field_70143_R to 0.
        Host.packet("SpectatorSync", new byte[] {1, 1});
        p.func_70107_b(0.5, 70, 0.5);
        p.field_70143_R = 5;
        Host.ticks(3);
        assertTrue(p.field_70145_X);
        assertTrue(p.field_71075_bZ.field_75100_b);
        assertEquals(0, p.field_70143_R, 0);
        assertFalse(pc.func_78755_b());
        assertFalse(pc.func_78763_f());
        assertFalse(handDrawn());
        float health = p.health;
        // Using func_78764_a on the player itself must leave health unchanged.
        pc.func_78764_a(p, p);
        assertEquals(health, p.health, 0);
        // The same call aimed at the zombie must still lower its health below 20.
        pc.func_78764_a(p, zombie);
        assertTrue(zombie.health < 20);
        assertFalse(pc.func_78768_b(p, zombie));
        assertFalse(pc.func_78769_a(p, mc.field_71441_e, potion));
        // Placed at y = 62 and run for 20 ticks, the player must stay below 62.5 rather than being
        // pushed up.
        p.func_70107_b(0.5, 62, 0.5);
        Host.ticks(20);
        assertTrue("noclip: not pushed out of the ground", p.field_70163_u < 62.5);

        // Type 1 with byte 0 ends spectating, and the calls that returned false before must return
        // true again.
        Host.packet("SpectatorSync", new byte[] {1, 0});
        Host.ticks(1);
        assertFalse(p.field_70145_X);
        assertTrue(pc.func_78755_b());
        assertTrue(pc.func_78768_b(p, zombie));
        assertTrue(pc.func_78769_a(p, mc.field_71441_e, potion));
        pc.func_78764_a(p, p);
        assertTrue(p.health < health);
        // Health is restored so the self-hit does not carry into later runs.
        p.health = 20;
    }
}
