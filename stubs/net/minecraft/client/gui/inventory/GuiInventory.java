// Stand-in for Minecraft 1.6.4's net.minecraft.client.gui.inventory.GuiInventory (the game is not available here).
package net.minecraft.client.gui.inventory;

import net.minecraft.client.renderer.InventoryEffectRenderer;
import net.minecraft.entity.player.EntityPlayer;

/** The player's inventory screen (E), over the player's own container. */
public class GuiInventory extends InventoryEffectRenderer {
    public GuiInventory(EntityPlayer player) {
        super(player.inventoryContainer);
    }
}
