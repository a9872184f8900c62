// Stand-in for the Wiki mod's GuiBase screen (com.dimach.wiki), which cannot be had here.
package com.dimach.wiki.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

/**
 * A wiki page showing one item in a 16x16 cell at the screen's centre. Hovering the cell collects
 * the item's tooltip lines (drawItemStackTooltip); the end of drawScreen draws them through
 * RenderUtils.INSTANCE and clears the list.
 */
public class GuiBase extends GuiScreen {
    public int mX, mY;
    public final List<String> tooltip = new ArrayList<String>();
    private final ItemStack item;

    public GuiBase(ItemStack item) {
        this.item = item;
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        mX = mouseX;
        mY = mouseY;
        super.func_73863_a(mouseX, mouseY, partialTicks);
        int x = field_73880_f / 2 - 8, y = field_73881_g / 2 - 8;
        if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) drawItemStackTooltip(item);
        if (!tooltip.isEmpty()) RenderUtils.INSTANCE.drawHoveringText(tooltip, mouseX, mouseY);
        tooltip.clear();
    }

    public void drawItemStackTooltip(ItemStack stack) {
        for (Object line : stack.func_82840_a(Minecraft.func_71410_x().field_71439_g, false)) tooltip.add(String.valueOf(line));
    }
}
