// Stand-in for the Wiki mod's RenderUtils (com.dimach.wiki), which cannot be had here.
package com.dimach.wiki.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;

/** The Wiki mod's drawing helper (a singleton): hovering text as lines on a dark box right of the mouse. */
public final class RenderUtils {
    public static final RenderUtils INSTANCE = new RenderUtils();

    public void drawHoveringText(List<String> lines, int x, int y) {
        FontRenderer fr = Minecraft.func_71410_x().field_71466_p;
        int w = 0;
        x += 12;
        y -= 12;
        for (String l : lines) w = Math.max(w, fr.func_78256_a(l));
        Gui.drawRect(x - 3, y - 3, x + w + 3, y + lines.size() * 10 + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) fr.func_78261_a(lines.get(i), x, y + i * 10, 0xFFFFFF);
    }
}
