package com.github.norlarel.visual;

import static org.junit.Assert.assertTrue;

import com.github.norlarel.Host;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import net.minecraft.client.Minecraft;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.Test;

/** A CooldownSync packet darkens the hotbar slot whose tooltip names the cooldown, until it expires. */
public class HotbarCooldownTest {
    static byte[] cooldown(float seconds, String name) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        out.writeByte(1);
        out.writeFloat(seconds);
        out.writeUTF(name);
        return out.toByteArray();
    }

    static int brightness(int[] rgb) {
        return rgb[0] + rgb[1] + rgb[2];
    }

    @Test
    public void overlayOnMatchingHotbarSlotUntilExpiry() throws Exception {
        Minecraft mc = Host.mc();
        Host.reset();
        mc.field_71439_g.field_71071_by.func_70299_a(2, new ItemStack(Item.field_77726_bs, 1, 0).setLore("Ability: Blink"));
        // Slot 2 icon: scaled (213 - 91 + 40 + 3, 240 - 19) = (165, 221), window pixels x2; sample inside it.
        int x = (165 + 4) * 2, y = (221 + 4) * 2;
        int before = brightness(Host.pixel(x, y));
        Host.packet("CooldownSync", cooldown(0.6F, "blink"));
        int during = brightness(Host.pixel(x, y));
        assertTrue("darkened: " + before + " -> " + during, during < before * 2 / 3);
        Thread.sleep(700);
        assertTrue("gone after expiry", brightness(Host.pixel(x, y)) == before);
    }

    /**
     * The GUI scale as the game computes it, the overlay staying on the slot: a fixed scale too large for the window
     * (Large on 854x480) is clamped to 2, and auto on a 2560x1440 window is 6, past the 4 of a 1920x1080 one.
     */
    @Test
    public void overlayFollowsTheGameGuiScale() throws Exception {
        Minecraft mc = Host.mc();
        Host.reset();
        mc.field_71439_g.field_71071_by.func_70299_a(0, new ItemStack(Item.field_77726_bs, 1, 0).setLore("Ability: Blink"));
        mc.field_71474_y.field_74335_Z = 3; // the game still draws at scale 2
        try {
            // Slot 0 icon: scaled (213 - 91 + 3, 240 - 19) = (125, 221), window pixels x2; sample inside it.
            int x = (125 + 4) * 2, y = (221 + 4) * 2;
            int before = brightness(Host.pixel(x, y));
            Host.packet("CooldownSync", cooldown(5F, "blink"));
            int during = brightness(Host.pixel(x, y));
            assertTrue("darkened: " + before + " -> " + during, during < before * 2 / 3);

            // Auto at 2560x1440: the same scaled icon (427 / 2 - 91 + 3 = 125), window pixels x6, still inside the window.
            mc.field_71474_y.field_74335_Z = 0;
            mc.field_71443_c = 2560;
            mc.field_71440_d = 1440;
            during = brightness(Host.pixel((125 + 4) * 6, (221 + 4) * 6));
            assertTrue("darkened at auto scale 6: " + before + " -> " + during, during < before * 2 / 3);
        } finally {
            mc.field_71474_y.field_74335_Z = 0;
            mc.field_71443_c = 854;
            mc.field_71440_d = 480;
            CooldownVisualMod.activeCooldowns.clear();
        }
    }
}
