// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.entity.RendererLivingEntity (the game is not available here).
package net.minecraft.client.renderer.entity;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

/** Draws a living entity's model in a plain colour, unless it is invisible to the local player. */
public class RendererLivingEntity extends Render {
    protected ModelBase mainModel;
    protected ModelBase renderPassModel;
    private final int color;

    public RendererLivingEntity(ModelBase model, int color) {
        this.mainModel = model;
        this.color = color;
    }

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        EntityLivingBase living = (EntityLivingBase) entity;
        GL11.glPushMatrix();
        GL11.glTranslated(x, y, z);
        GL11.glRotatef(180.0F - yaw, 0.0F, 1.0F, 0.0F);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, 1.0F);
        renderModel(living, 0.0F, 0.0F, living.field_70173_aa + partialTicks, 0.0F, living.rotationPitch, 0.0625F);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glPopMatrix();
    }

    protected void renderModel(EntityLivingBase entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, float scale) {
        // The game draws entities that are invisible but visible to the player at low alpha. Here
        // any entity not invisible to the local player is drawn opaque.
        if (!entity.func_98034_c(Minecraft.func_71410_x().field_71439_g)) {
            mainModel.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
        }
    }
}
