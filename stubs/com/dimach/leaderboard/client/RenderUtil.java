// Stand-in for the Leaderboard mod's RenderUtil (com.dimach.leaderboard), which cannot be had here.
package com.dimach.leaderboard.client;

import net.minecraft.client.Minecraft;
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
        Gui.drawTooltip(stack.func_82840_a(Minecraft.func_71410_x().field_71439_g, false), x, y, 0xF0100010);
    }
}
