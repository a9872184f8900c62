// Stand-in for Minecraft 1.6.4's net.minecraft.entity.player.InventoryPlayer (the game is not available here).
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

/** Slots 0-35 main (0-8 the hotbar), 36-39 armour; currentItem is the selected hotbar slot. */
public class InventoryPlayer implements IInventory {
    public final EntityPlayer player;
    public ItemStack[] field_70462_a = new ItemStack[36];
    public ItemStack[] field_70460_b = new ItemStack[4];
    public int field_70461_c;

    public InventoryPlayer(EntityPlayer player) {
        this.player = player;
    }

    public ItemStack func_70448_g() {
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a[field_70461_c] : null;
    }

    /** Mouse wheel: one slot left per positive step, right per negative, wrapping within 0-8. */
    public void func_70453_c(int wheel) {
        int step = wheel > 0 ? 1 : wheel < 0 ? -1 : 0;
        field_70461_c = ((field_70461_c - step) % 9 + 9) % 9;
    }

    @Override
    public int func_70302_i() {
        return 40;
    }

    @Override
    public ItemStack func_70301_a(int slot) {
        return slot < 36 ? field_70462_a[slot] : field_70460_b[slot - 36];
    }

    @Override
    public void func_70299_a(int slot, ItemStack stack) {
        if (slot < 36) {
            field_70462_a[slot] = stack;
        } else {
            field_70460_b[slot - 36] = stack;
        }
    }
}
