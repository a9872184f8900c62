// Stand-in for the WarMine chat mod's DrowIconKt (ru.warmine.chat.utils), which cannot be had here.
package ru.warmine.chat.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.item.ItemStack;

/** The chat's item-link tooltip (a Kotlin file-level function): the stack's lines on a dark box right of (x, y). */
public final class DrowIconKt {
    private DrowIconKt() {}

    public static void drawItemStackTooltip(Gui gui, ItemStack stack, int x, int y) {
        Gui.drawTooltip(stack.func_82840_a(Minecraft.func_71410_x().field_71439_g, false), x, y, 0xF0100010);
    }
}
