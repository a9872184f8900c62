// Stand-in for Minecraft 1.6.4's net.minecraft.client.multiplayer.PlayerControllerMP (the game is not available here).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** The player's actions in survival mode: attacks hurt by 1, interactions and item use succeed. */
public class PlayerControllerMP {
    private final Minecraft mc;
    public boolean creative;
    /** How many entity interactions and item uses went through (what a server would receive). */
    public int interactions, itemUses;

    public PlayerControllerMP(Minecraft mc) {
        this.mc = mc;
    }

    public boolean isInCreativeMode() {
        return creative;
    }

    /** Whether the status bars (health, armour, food) are drawn. */
    public boolean func_78755_b() {
        return !isInCreativeMode();
    }

    /** Whether the experience bar is drawn. */
    public boolean func_78763_f() {
        return !isInCreativeMode();
    }

    public void func_78764_a(EntityPlayer player, Entity target) {
        if (target instanceof EntityLivingBase) {
            ((EntityLivingBase) target).attackEntityFrom(player, 1.0F);
        }
    }

    public boolean func_78768_b(EntityPlayer player, Entity target) {
        interactions++;
        return true;
    }

    public boolean func_78769_a(EntityPlayer player, World world, ItemStack stack) {
        if (stack == null) {
            return false;
        }
        itemUses++;
        return true;
    }
}
