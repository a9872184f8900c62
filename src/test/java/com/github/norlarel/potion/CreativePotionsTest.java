/*
 * Counts creative potion stacks by damage bits: 8192 marks the added ones, 16 the lingering
 * copies.
 */
package com.github.norlarel.potion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.github.norlarel.Host;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** The creative sub-items of ItemPotion gain 108 stacks (18 effects x 4, plus 36 lingering copies). */
public class CreativePotionsTest {
    @Test
    public void creativeListGains108Potions() {
        Host.mc();
        List<ItemStack> list = new ArrayList<ItemStack>();
        // The potion item's own id is passed as the sub-item id, with a null tab.
        Item.field_77726_bs.getSubItems(Item.field_77726_bs.field_77779_bT, null, list);
        int custom = 0, lingering = 0;
        for (ItemStack s : list) {
            custom += (s.func_77960_j() & 8192) != 0 ? 1 : 0;
            lingering += (s.func_77960_j() & 16) != 0 ? 1 : 0;
        }
        assertEquals(108, custom);
        assertEquals(36, lingering);
        // Besides the 108 added stacks, exactly 16 stacks lack bit 8192.
        assertTrue(list.size() == 108 + 16);
    }
}
