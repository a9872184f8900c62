/*
 * Checks potion colours in two ways. It asks func_82790_a for the bottle colour of stacks built
 * from NBT or damage bits, and it compares the screen pixel of a thrown EntityPotion with
 * PotionThrowColorHelper.colorFromDamage. The @After Host.reset() removes whatever the test left
 * in the world.
 */
package com.github.norlarel.potion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.github.norlarel.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.projectile.EntityPotion;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/** Bottle colour from CustomPotionEffects or from custom ids in damage bits 8-12; thrown (and lingering) potions in that colour. */
public class PotionColorsTest {
    @After
    public void tearDown() {
        Host.reset();
    }

    /**
     * Splits a packed 0xRRGGBB int into {r, g, b}; for example 0x59C106 gives {89, 193, 6}.
     */
    private static int[] rgb(int c) {
        return new int[] {c >> 16 & 255, c >> 8 & 255, c & 255};
    }

    @Test
    public void bottleAndThrownColours() {
        Minecraft mc = Host.mc();
        Host.reset();
        ItemStack stack = new ItemStack(Item.field_77726_bs, 1, 0);
        NBTTagCompound tag = new NBTTagCompound();
        NBTTagList list = new NBTTagList();
        NBTTagCompound effect = new NBTTagCompound();
        effect.func_74774_a("Id", (byte) 26);
        effect.func_74768_a("Duration", 100);
        list.func_74742_a(effect);
        tag.func_74782_a("CustomPotionEffects", list);
        stack.func_77982_d(tag);
        // An effect with Id 26 in CustomPotionEffects sets pass 0 to 0x59C106, while pass 1 stays
        // white.
        assertEquals(0x59C106, Item.field_77726_bs.func_82790_a(stack, 0));
        assertEquals(0xFFFFFF, Item.field_77726_bs.func_82790_a(stack, 1));
        // 25 << 8 is 6400, so the damage is 8192 + 6400 = 14592, with the custom id 25 in bits 8
        // to 12.
        assertEquals(0xCEFFFF, Item.field_77726_bs.func_82790_a(new ItemStack(Item.field_77726_bs, 1, 8192 | 25 << 8), 0));
        // Damage 1 has no custom id in bits 8 to 12 and must give 0x33EBFF.
        assertEquals(0x33EBFF, Item.field_77726_bs.func_82790_a(new ItemStack(Item.field_77726_bs, 1, 1), 0));

        Host.ticks(1);
        // The damages are 16384 + 6144 = 22528 (id 24) and 16384 + 16 + 7168 = 23568 (id 28, with
        // bit 16 also set).
        for (int damage : new int[] {16384 | 24 << 8, 16384 | 16 | 28 << 8}) {
            EntityPotion thrown = new EntityPotion(mc.field_71441_e, 0.5, 64 + 1.62, 2.5, damage);
            mc.field_71441_e.func_72838_d(thrown);
            // The pixel at (435, 232) must equal the helper's colour exactly, with no tolerance.
            assertArrayEquals(rgb(PotionThrowColorHelper.colorFromDamage(damage)), Host.pixel(427 + 8, 240 - 8));
            // Each potion is removed and a tick passes, so the next one is drawn alone.
            thrown.setDead();
            Host.ticks(1);
        }
    }
}
