// Stand-in for the WarMine chat mod's DrowIconKt (ru.warmine.chat.utils), which cannot be had here.
package ru.warmine.chat.utils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.item.ItemStack;

/** The chat's item-link tooltip (a Kotlin file-level function): the stack's lines on a dark box right of (x, y). */
public final class DrowIconKt {
    private DrowIconKt() {}

    public static void drawItemStackTooltip(Gui gui, ItemStack stack, int x, int y) {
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
