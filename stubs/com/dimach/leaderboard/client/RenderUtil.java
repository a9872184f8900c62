// Stand-in for the Leaderboard mod's RenderUtil (com.dimach.leaderboard), which cannot be had here.
package com.dimach.leaderboard.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.item.ItemStack;

/**
 * The leaderboard tile's tooltip drawing: the stack's lines on a dark box right of (x, y). The
 * text offsets and the scale are taken but not modelled.
 */
public class RenderUtil {
    public static final RenderUtil INSTANCE = new RenderUtil();

    public enum TextOffset { NONE }

    public void drawItemTooltip(ItemStack stack, int x, int y, TextOffset offsetX, TextOffset offsetY, float scale) {
        Minecraft mc = Minecraft.func_71410_x();
        List<?> lines = stack.func_82840_a(mc.field_71439_g, false);
        FontRenderer fr = mc.field_71466_p;
        int w = 0;
        x += 12;
        y -= 12;
        for (Object l : lines) w = Math.max(w, fr.func_78256_a(String.valueOf(l)));
        Gui.drawRect(x - 3, y - 3, x + w + 3, y + lines.size() * 10 + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) fr.func_78261_a(String.valueOf(lines.get(i)), x, y + i * 10, 0xFFFFFF);
    }
}
