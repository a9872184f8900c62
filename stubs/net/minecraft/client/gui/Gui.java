// Stand-in for Minecraft 1.6.4's net.minecraft.client.gui.Gui (the game is not available here).
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

public class Gui {
    /** zLevel. */
    protected float field_73735_i;

    /** drawTexturedModalRect(x, y, u, v, w, h) in 256x256 texture space, with the bound texture. */
    public void func_73729_b(int x, int y, int u, int v, int w, int h) {
        float f = 1 / 256F;
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78374_a(x, y + h, field_73735_i, u * f, (v + h) * f);
        t.func_78374_a(x + w, y + h, field_73735_i, (u + w) * f, (v + h) * f);
        t.func_78374_a(x + w, y, field_73735_i, (u + w) * f, v * f);
        t.func_78374_a(x, y, field_73735_i, u * f, v * f);
        t.func_78381_a();
    }

    /** drawCenteredString. */
    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_78261_a(text, x - font.func_78256_a(text) / 2, y, color);
    }

    /** Fills x1..x2, y1..y2 with an ARGB colour (blended, untextured). */
    public static void drawRect(int x1, int y1, int x2, int y2, int argb) {
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_CURRENT_BIT);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f((argb >> 16 & 255) / 255F, (argb >> 8 & 255) / 255F, (argb & 255) / 255F, (argb >>> 24) / 255F);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(x1, y2);
        GL11.glVertex2f(x2, y2);
        GL11.glVertex2f(x2, y1);
        GL11.glVertex2f(x1, y1);
        GL11.glEnd();
        GL11.glPopAttrib();
    }

    /** A tooltip: the lines on a box of the given ARGB colour right of and above (x, y). */
    public static void drawTooltip(List<?> lines, int x, int y, int argb) {
        if (lines == null || lines.isEmpty()) return;
        FontRenderer fr = Minecraft.func_71410_x().field_71466_p;
        int w = 0;
        x += 12;
        y -= 12;
        for (Object l : lines) w = Math.max(w, fr.func_78256_a(String.valueOf(l)));
        drawRect(x - 3, y - 3, x + w + 3, y + lines.size() * 10 + 1, argb);
        for (int i = 0; i < lines.size(); i++) fr.func_78261_a(String.valueOf(lines.get(i)), x, y + i * 10, 0xFFFFFF);
    }

    /** An item icon as a plain 16x16 quad in the item's colour (Item.getColorFromItemStack, pass 0). */
    public static void drawItemIcon(ItemStack stack, int x, int y) {
        Item item = stack.field_77993_c >= 0 && stack.field_77993_c < Item.field_77698_e.length ? Item.field_77698_e[stack.field_77993_c] : null;
        int rgb = item == null ? 0xFF00FF : item.func_82790_a(stack, 0);
        drawRect(x, y, x + 16, y + 16, 0xFF000000 | rgb);
    }
}
