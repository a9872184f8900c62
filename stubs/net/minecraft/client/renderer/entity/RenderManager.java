// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.entity.RenderManager (the game is not available here).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelBase;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityPotion;
import net.minecraft.item.Item;

/**
 * Picks the renderer of an entity and draws it relative to the camera (renderPosX/Y/Z, the
 * interpolated position of the view entity's feet). Players are drawn blue, other mobs green,
 * thrown potions through RenderSnowball.
 */
public class RenderManager {
    public static RenderManager field_78727_a = new RenderManager();
    public static double field_78725_b, field_78726_c, field_78723_d;
    public float field_78735_i;
    public float field_78732_j;

    private final RendererLivingEntity playerRenderer = new RendererLivingEntity(new ModelBase() { }, 0x3050C0);
    private final RendererLivingEntity mobRenderer = new RendererLivingEntity(new ModelBase() { }, 0x30A030);
    private final RenderSnowball potionRenderer = new RenderSnowball(Item.field_77726_bs, 16384);

    /** Camera position and view angles (yaw, pitch) for this frame. */
    public void setCamera(double x, double y, double z, float yaw, float pitch) {
        field_78725_b = x;
        field_78726_c = y;
        field_78723_d = z;
        field_78735_i = yaw;
        field_78732_j = pitch;
    }

    /** Draws an entity at its position interpolated by partialTicks. */
    public void renderEntity(Entity entity, float partialTicks) {
        Render render = entity instanceof EntityPlayer ? playerRenderer : entity instanceof EntityLivingBase ? mobRenderer
                : entity instanceof EntityPotion ? potionRenderer : null;
        if (render == null) {
            return;
        }
        double x = entity.field_70169_q + (entity.field_70165_t - entity.field_70169_q) * partialTicks;
        double y = entity.field_70167_r + (entity.field_70163_u - entity.field_70167_r) * partialTicks;
        double z = entity.field_70166_s + (entity.field_70161_v - entity.field_70166_s) * partialTicks;
        float yaw = entity.prevRotationYaw + (entity.rotationYaw - entity.prevRotationYaw) * partialTicks;
        render.func_76986_a(entity, x - field_78725_b, y - field_78726_c, z - field_78723_d, yaw, partialTicks);
    }
}
