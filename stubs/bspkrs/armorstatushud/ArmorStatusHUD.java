// Stand-in for the ArmorStatusHUD mod (bspkrs), which cannot be had here.
package bspkrs.armorstatushud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.item.ItemStack;

/**
 * The settings the coremod reads, and the HUD the host draws each frame: the icon of each worn
 * piece (helmet to boots, then the held item), one row each, stacked in alignMode's corner.
 */
public class ArmorStatusHUD {
    public static String alignMode = "bottomleft";
    public static int xOffset = 2, yOffset = 2, yOffsetBottomCenter = 41;
    public static boolean applyXOffsetToCenter, applyYOffsetToMiddle, showEquippedItem = true, enableItemName;

    public static boolean onTickInGame(Minecraft mc) {
        if (mc.field_71439_g == null || mc.field_71462_r != null) return true;
        ItemStack[] armour = mc.field_71439_g.field_71071_by.field_70460_b;
        ItemStack[] all = {armour[3], armour[2], armour[1], armour[0], showEquippedItem ? mc.field_71439_g.func_71045_bC() : null};
        int n = 0;
        for (ItemStack s : all) if (s != null) n++;
        ScaledResolution sr = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d);
        String am = alignMode.toLowerCase();
        int rowH = enableItemName ? 18 : 16;
        int x = am.contains("right") ? sr.func_78326_a() - xOffset - 18
                : am.contains("center") ? sr.func_78326_a() / 2 - 8 + (applyXOffsetToCenter ? xOffset : 0) : xOffset;
        int y = am.startsWith("bottom") ? sr.func_78328_b() - n * rowH - (am.contains("center") ? yOffsetBottomCenter : yOffset)
                : am.startsWith("middle") ? sr.func_78328_b() / 2 - n * rowH / 2 + (applyYOffsetToMiddle ? yOffset : 0) : yOffset;
        for (ItemStack s : all) {
            if (s == null) continue;
            Gui.drawItemIcon(s, x, y);
            if (enableItemName) mc.field_71466_p.func_78261_a(s.getDisplayName(), x + 20, y + 4, 0xFFFFFF);
            y += rowH;
        }
        return true;
    }
}
