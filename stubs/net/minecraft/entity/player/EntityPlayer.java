// Stand-in for Minecraft 1.6.4's net.minecraft.entity.player.EntityPlayer (the game is not available here).
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** A player: name, inventory (with its screen container) and capabilities. */
public abstract class EntityPlayer extends EntityLivingBase {
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public Container inventoryContainer = new ContainerPlayer(field_71071_by);
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public String field_71092_bJ;

    public EntityPlayer(World world, String username) {
        super(world);
        this.field_71092_bJ = username;
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    public ItemStack func_71045_bC() {
        return field_71071_by.func_70448_g();
    }

    /** A player is hidden from another only while invisible (no teams here). */
    @Override
    public boolean func_98034_c(EntityPlayer player) {
        return player != this && isInvisible();
    }
}
