// Stand-in for the Wiki mod's RenderUtils (com.dimach.wiki), which cannot be had here.
package com.dimach.wiki.client;

import java.util.List;

import net.minecraft.client.gui.Gui;

/** The Wiki mod's drawing helper (a singleton): hovering text as lines on a dark box right of the mouse. */
public final class RenderUtils {
    public static final RenderUtils INSTANCE = new RenderUtils();

    public void drawHoveringText(List<String> lines, int x, int y) {
        Gui.drawTooltip(lines, x, y, 0xF0100010);
    }
}
