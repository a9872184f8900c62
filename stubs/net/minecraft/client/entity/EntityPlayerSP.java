// Stand-in for Minecraft 1.6.4's net.minecraft.client.entity.EntityPlayerSP (the game is not available here).
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovementInput;
import net.minecraft.world.World;

/**
 * The local player. Each tick: movement keys, motion, gravity 0.08 with drag 0.98 (none while
 * flying or noClip), ground at y = 64 unless noClip, fall distance, pushOutOfBlocks.
 */
public class EntityPlayerSP extends AbstractClientPlayer {
    public static final double GROUND_Y = 64.0;
    protected final Minecraft mc;
    public MovementInput field_71158_b = new MovementInput();

    public EntityPlayerSP(Minecraft mc, World world, String username) {
        super(world, username);
        this.mc = mc;
        func_70107_b(0.5, GROUND_Y, 0.5);
    }

    /** Pushes the player up when that point is inside a solid block. */
    protected boolean pushOutOfBlocks(double x, double y, double z) {
        if (worldObj == null || !worldObj.isSolid(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z))) {
            return false;
        }
        // This stub only pushes upward. The game's version pushes sideways, out through the
        // nearest open side on x or z.
        field_70181_x = 0.1;
        return true;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        field_71158_b.func_78898_a();
        boolean flying = field_71075_bZ.field_75100_b;
        float flySpeed = field_71075_bZ.func_75093_a();
        if (flying) {
            field_70181_x += ((field_71158_b.field_78901_c ? 1 : 0) - (field_71158_b.field_78899_d ? 1 : 0)) * flySpeed * 3;
        } else if (field_71158_b.field_78901_c && field_70122_E) {
            field_70181_x = 0.42;
        }
        float speed = flying ? flySpeed * 2 : field_70122_E ? func_70689_ay() : field_70747_aH;
        float yaw = (float) Math.toRadians(rotationYaw);
        float strafe = field_71158_b.field_78902_a, forward = field_71158_b.field_78900_b;
        field_70159_w += (strafe * Math.cos(yaw) - forward * Math.sin(yaw)) * speed;
        field_70179_y += (forward * Math.cos(yaw) + strafe * Math.sin(yaw)) * speed;

        pushOutOfBlocks(field_70165_t, field_70163_u + 0.5, field_70161_v);

        double y = field_70163_u + field_70181_x;
        // The ground here is a fixed plane at y = 64. The game collides with the world's block
        // boxes through moveEntity.
        if (!field_70145_X && y <= GROUND_Y) {
            y = GROUND_Y;
            if (field_70181_x < 0) {
                field_70181_x = 0;
            }
            field_70122_E = true;
            field_70143_R = 0;
            if (flying && !field_71075_bZ.field_75101_c) {
                field_71075_bZ.field_75100_b = false;
            }
        } else {
            field_70122_E = false;
            if (field_70181_x < 0) {
                field_70143_R -= field_70181_x;
            }
        }
        func_70107_b(field_70165_t + field_70159_w, y, field_70161_v + field_70179_y);

        float drag = field_70122_E ? 0.546F : 0.91F;
        field_70159_w *= drag;
        field_70179_y *= drag;
        if (flying) {
            field_70181_x *= 0.6;
        } else if (!field_70145_X) {
            field_70181_x = (field_70181_x - 0.08) * 0.98;
        }
    }
}
