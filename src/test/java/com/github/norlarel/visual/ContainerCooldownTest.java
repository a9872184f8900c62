package com.github.norlarel.visual;

import static org.junit.Assert.assertTrue;

import com.github.norlarel.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** With the inventory open (E), the cooldown overlay covers the matching slot from the third frame. */
public class ContainerCooldownTest {
    @Test
    public void overlayOnMatchingInventorySlot() {
        Minecraft mc = Host.mc();
        Host.reset();
        mc.field_71439_g.field_71071_by.func_70299_a(0, new ItemStack(Item.field_77726_bs, 1, 0).setLore("Shield Bash"));
        Host.key(Keyboard.KEY_E, 'e');
        assertTrue(mc.field_71462_r instanceof GuiInventory);
        // Hotbar slot 0 is container slot 36 at (8, 142) inside the panel at (125, 37): scaled (133, 179).
        int x = (133 + 4) * 2, y = (179 + 4) * 2;
        int before = HotbarCooldownTest.brightness(Host.pixel(x, y));
        Host.packet("CooldownSync", HotbarCooldownTest.cooldown(30F, "shield bash"));
        for (int i = 0; i < 3; i++) Host.frame();
        int during = HotbarCooldownTest.brightness(Host.pixel(x, y));
        assertTrue("darkened: " + before + " -> " + during, during < before * 2 / 3);
        Host.reset();
    }
}
