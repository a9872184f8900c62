// Stand-in for Minecraft 1.6.4's net.minecraft.tileentity.TileEntityChest (the game is not available here).
package net.minecraft.tileentity;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

/** A chest: a tile entity with 27 slots. */
public class TileEntityChest extends TileEntity implements IInventory {
    private final ItemStack[] items = new ItemStack[27];

    public TileEntityChest(int x, int y, int z) {
        super(x, y, z);
    }

    public int func_70302_i() { return items.length; }
    public ItemStack func_70301_a(int slot) { return items[slot]; }
    public void func_70299_a(int slot, ItemStack stack) { items[slot] = stack; }
}
