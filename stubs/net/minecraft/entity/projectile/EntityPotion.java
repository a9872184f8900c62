// Stand-in for Minecraft 1.6.4's net.minecraft.entity.projectile.EntityPotion (the game is not available here).
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/** A thrown potion: flies with gravity 0.05 and breaks on the ground. */
public class EntityPotion extends Entity {
    private final int potionDamage;

    public EntityPotion(World world, double x, double y, double z, int potionDamage) {
        super(world);
        this.width = this.height = 0.25F;
        this.potionDamage = potionDamage;
        func_70107_b(x, y, z);
    }

    public int func_70196_i() {
        return potionDamage;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        func_70107_b(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        field_70181_x -= 0.05;
        if (worldObj != null && worldObj.isSolid((int) Math.floor(field_70165_t), (int) Math.floor(field_70163_u),
                (int) Math.floor(field_70161_v))) {
            setDead();
        }
    }
}
