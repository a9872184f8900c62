// Stand-in for Minecraft 1.6.4's net.minecraft.entity.monster.EntityZombie (the game is not available here).
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

/** A zombie that stands still. */
public class EntityZombie extends EntityLiving {
    public EntityZombie(World world) {
        super(world);
    }
}
