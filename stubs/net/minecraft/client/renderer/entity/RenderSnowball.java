// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.entity.RenderSnowball (the game is not available here).
package net.minecraft.client.renderer.entity;

import org.lwjgl.opengl.GL11;

import net.minecraft.entity.Entity;
import net.minecraft.entity.projectile.EntityPotion;
import net.minecraft.item.Item;
import net.minecraft.item.ItemPotion;
import net.minecraft.potion.PotionHelper;
import net.minecraft.util.Icon;

/**
 * Draws a thrown item as a camera-facing square. Icons carry no texture coordinates here, so the
 * square is untextured: white for the bottle; for a splash bottle a smaller square in the liquid
 * colour (the overlay) is drawn in front of it.
 */
public class RenderSnowball extends Render {
    private final Item item;
    private final int damage;

    public RenderSnowball(Item item, int damage) {
        this.item = item;
        this.damage = damage;
    }

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        Icon icon = item.func_77617_a(damage);
        if (icon == null) {
            return;
        }
        GL11.glPushMatrix();
        GL11.glTranslated(x, y, z);
        GL11.glRotatef(180.0F - RenderManager.field_78727_a.field_78735_i, 0.0F, 1.0F, 0.0F);
        GL11.glRotatef(-RenderManager.field_78727_a.field_78732_j, 1.0F, 0.0F, 0.0F);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        square(0.25F, 0.0F);
        if (icon == ItemPotion.func_94589_d("bottle_splash")) {
            int color = PotionHelper.func_77915_a(((EntityPotion) entity).func_70196_i(), false);
            GL11.glColor4f((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, 1.0F);
            if (ItemPotion.func_94589_d("overlay") != null) {
                square(0.18F, 0.01F);
            }
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glPopMatrix();
    }

    /** A square of half-size h facing the camera, moved d towards it. */
    private static void square(float h, float d) {
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glNormal3f(0.0F, 0.0F, 1.0F);
        GL11.glVertex3f(-h, -h, d);
        GL11.glVertex3f(h, -h, d);
        GL11.glVertex3f(h, h, d);
        GL11.glVertex3f(-h, h, d);
        GL11.glEnd();
    }
}
