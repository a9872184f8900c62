// Stand-in for Minecraft 1.6.4's net.minecraft.entity.EntityLiving (the game is not available here).
package net.minecraft.entity;

import net.minecraft.world.World;

/** A mob. */
public abstract class EntityLiving extends EntityLivingBase {
    public EntityLiving(World world) {
        super(world);
    }
}
