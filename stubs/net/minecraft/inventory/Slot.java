// Stand-in for Minecraft 1.6.4's net.minecraft.inventory.Slot (the game is not available here).
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

/** One slot of a container: an inventory index shown at a position of the screen. */
public class Slot {
    public final IInventory inventory;
    public final int slotIndex;
    public int field_75222_d;
    public int field_75223_e;
    public int field_75221_f;

    public Slot(IInventory inventory, int slotIndex, int x, int y) {
        this.inventory = inventory;
        this.slotIndex = slotIndex;
        this.field_75223_e = x;
        this.field_75221_f = y;
    }

    public ItemStack func_75211_c() {
        return inventory.func_70301_a(slotIndex);
    }

    public boolean func_75216_d() {
        return func_75211_c() != null;
    }
}
