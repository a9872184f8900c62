// Stand-in for Minecraft 1.6.4's net.minecraft.inventory.ContainerPlayer (the game is not available here).
package net.minecraft.inventory;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

/**
 * The player's inventory screen: slot 0 crafting result, 1-4 crafting grid (always empty here),
 * 5-8 armour (helmet first), 9-35 main inventory, 36-44 hotbar.
 */
public class ContainerPlayer extends Container {
    public ContainerPlayer(InventoryPlayer inv) {
        IInventory crafting = new IInventory() {
            public int func_70302_i() { return 5; }
            public ItemStack func_70301_a(int slot) { return null; }
            public void func_70299_a(int slot, ItemStack stack) { }
        };
        addSlot(new Slot(crafting, 0, 144, 36));
        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(crafting, 1 + i, 88 + i % 2 * 18, 26 + i / 2 * 18));
        }
        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(inv, 39 - i, 8, 8 + i * 18));
        }
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(inv, i, 8 + i % 9 * 18, 84 + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inv, i, 8 + i * 18, 142));
        }
    }
}
