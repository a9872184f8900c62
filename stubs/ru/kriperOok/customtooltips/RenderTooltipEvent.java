// Stand-in for the Custom Tooltips mod's RenderTooltipEvent (ru.kriperOok.customtooltips), which cannot be had here.
package ru.kriperOok.customtooltips;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.Event;
import net.minecraftforge.event.ForgeSubscribe;

/**
 * The event the coremod posts instead of another mod's item tooltip: the stack and the mouse in
 * scaled screen coordinates. Loading the class registers the mod's own listener, which draws the
 * tooltip plainly (its lines on a dark blue box right of the mouse).
 */
public class RenderTooltipEvent extends Event {
    public final ItemStack stack;
    public final int x, y;

    public RenderTooltipEvent(ItemStack stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    static {
        MinecraftForge.EVENT_BUS.register(new Drawer());
    }

    public static class Drawer {
        @ForgeSubscribe
        public void onTooltip(RenderTooltipEvent e) {
            Minecraft mc = Minecraft.func_71410_x();
            List<?> lines = e.stack.func_82840_a(mc.field_71439_g, false);
            FontRenderer fr = mc.field_71466_p;
            int w = 0, x = e.x + 12, y = e.y - 12;
            for (Object l : lines) w = Math.max(w, fr.func_78256_a(String.valueOf(l)));
            Gui.drawRect(x - 3, y - 3, x + w + 3, y + lines.size() * 10 + 1, 0xFF102050);
            for (int i = 0; i < lines.size(); i++) fr.func_78261_a(String.valueOf(lines.get(i)), x, y + i * 10, 0xFFFFFF);
        }
    }
}
