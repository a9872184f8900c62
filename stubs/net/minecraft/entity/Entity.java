// Stand-in for Minecraft 1.6.4's net.minecraft.entity.Entity (the game is not available here).
package net.minecraft.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * Anything in the world. Positions are the feet (posY) of a width x height box; rotations in
 * degrees (yaw 0 faces +Z, 90 faces -X; pitch > 0 looks down).
 */
public abstract class Entity {
    private static int nextEntityId = 1;

    public int field_70157_k = nextEntityId++;
    public World worldObj;
    public double field_70165_t, field_70163_u, field_70161_v;
    public double field_70169_q, field_70167_r, field_70166_s;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float rotationYaw, rotationPitch, prevRotationYaw, prevRotationPitch;
    public float width = 0.6F, height = 1.8F;
    public boolean field_70122_E;
    public boolean field_70128_L;
    public float field_70143_R;
    public boolean field_70145_X;
    public int field_70173_aa;
    private boolean sprinting;

    public Entity(World world) {
        this.worldObj = world;
    }

    /** Sets the position (and, before the first tick, the previous position too). */
    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        if (field_70173_aa == 0) {
            field_70169_q = x;
            field_70167_r = y;
            field_70166_s = z;
        }
    }

    public void func_70031_b(boolean sprinting) { this.sprinting = sprinting; }
    public boolean func_70051_ag() { return sprinting; }

    public float getEyeHeight() { return height * 0.85F; }

    public void setDead() { field_70128_L = true; }

    /** One game tick. */
    public void func_70071_h_() {
        field_70169_q = field_70165_t;
        field_70167_r = field_70163_u;
        field_70166_s = field_70161_v;
        prevRotationYaw = rotationYaw;
        prevRotationPitch = rotationPitch;
        field_70173_aa++;
    }

    public boolean isInvisible() { return false; }

    /** Whether this entity is hidden from that player. */
    public boolean func_98034_c(EntityPlayer player) {
        return isInvisible();
    }

    /** Whether the eyes are inside a solid block. */
    public boolean func_70094_T() {
        return worldObj != null && worldObj.isSolid(MathHelper.floor(field_70165_t),
                MathHelper.floor(field_70163_u + getEyeHeight()), MathHelper.floor(field_70161_v));
    }

    /** Whether a point lies inside this entity's box. */
    public boolean contains(double x, double y, double z) {
        return Math.abs(x - field_70165_t) <= width / 2 && Math.abs(z - field_70161_v) <= width / 2
                && y >= field_70163_u && y <= field_70163_u + height;
    }
}
