// Stand-in for the Custom Tooltips mod's RenderTooltipEvent (ru.kriperOok.customtooltips), which cannot be had here.
package ru.kriperOok.customtooltips;

import net.minecraft.client.Minecraft;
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
            Gui.drawTooltip(e.stack.func_82840_a(Minecraft.func_71410_x().field_71439_g, false), e.x, e.y, 0xFF102050);
        }
    }
}
