/*
 * Builds a potion stack whose CustomPotionEffects list holds four effects in a fixed order. It
 * reads the tooltip from func_82840_a and compares only its last four lines with the expected
 * modifier lines in sorted order.
 */
package com.github.norlarel.potion;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.github.norlarel.Host;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/** A potion tooltip's attribute-modifier lines come sorted by attribute name, operation, amount. */
public class StableTooltipTest {
    @Test
    public void modifierLinesSorted() {
        NBTTagList list = new NBTTagList();
        // The ids go in as 1, 5, 2, 18, so the expected order cannot come from insertion order.
        for (int id : new int[] {1, 5, 2, 18}) {
            NBTTagCompound effect = new NBTTagCompound();
            effect.func_74774_a("Id", (byte) id);
            effect.func_74768_a("Duration", 1200);
            list.func_74742_a(effect);
        }
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74782_a("CustomPotionEffects", list);
        ItemStack stack = new ItemStack(Item.field_77726_bs, 1, 0);
        stack.func_77982_d(tag);
        // False is passed as func_82840_a's second argument.
        List<?> lines = stack.func_82840_a(Host.mc().field_71439_g, false);
        // Only the tail is compared, so lines before the modifiers are ignored. Within
        // generic.attackDamage the -2.00 line comes before +300.00%, and within
        // generic.movementSpeed -15% comes before +20%.
        assertEquals(Arrays.asList("-2.00 generic.attackDamage", "+300.00% generic.attackDamage",
                "-15.00% generic.movementSpeed", "+20.00% generic.movementSpeed"), lines.subList(lines.size() - 4, lines.size()));
    }
}
