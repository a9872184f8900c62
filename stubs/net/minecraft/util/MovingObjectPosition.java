// Stand-in for Minecraft 1.6.4's net.minecraft.util.MovingObjectPosition (the game is not available here).
package net.minecraft.util;

import net.minecraft.entity.Entity;

/** A ray hit: a block (TILE, with its coordinates) or an entity. */
public class MovingObjectPosition {
    public EnumMovingObjectType field_72313_a;
    public int field_72311_b, field_72312_c, field_72309_d;
    public Entity entityHit;

    public MovingObjectPosition(int x, int y, int z) {
        field_72313_a = EnumMovingObjectType.TILE;
        field_72311_b = x;
        field_72312_c = y;
        field_72309_d = z;
    }

    public MovingObjectPosition(Entity entity) {
        field_72313_a = EnumMovingObjectType.ENTITY;
        entityHit = entity;
        field_72311_b = MathHelper.floor(entity.field_70165_t);
        field_72312_c = MathHelper.floor(entity.field_70163_u);
        field_72309_d = MathHelper.floor(entity.field_70161_v);
    }
}
