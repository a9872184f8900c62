// Stand-in for Minecraft 1.6.4's net.minecraft.inventory.IInventory (the game is not available here).
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

/** Something holding item stacks in numbered slots. */
public interface IInventory {
    int func_70302_i();

    ItemStack func_70301_a(int slot);

    void func_70299_a(int slot, ItemStack stack);
}
