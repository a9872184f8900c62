// Stand-in for the StatusEffectHUD mod (bspkrs), which cannot be had here.
package bspkrs.statuseffecthud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

/**
 * The settings the coremod's renderer reads, and the HUD the host draws each frame. The display
 * method (static, the first (L...;)V) is the one the coremod replaces; its own body draws a plain
 * grey 18x18 box per active effect down the top-left corner.
 */
public class StatusEffectHUD {
    public static String alignMode = "topleft", effectNameColor = "f", durationColor = "f";
    public static int xOffset = 2, yOffset = 2, yOffsetBottomCenter = 41, durationBlinkSeconds = 10;
    public static boolean applyXOffsetToCenter, applyYOffsetToMiddle, enableBackground, enableEffectName = true, enableIconBlink = true;

    public static boolean onTickInGame(Minecraft mc) {
        displayStatusEffects(mc);
        return true;
    }

    private static void displayStatusEffects(Minecraft mc) {
        if (mc.field_71439_g == null) return;
        int y = yOffset;
        for (int i = mc.field_71439_g.func_70651_bq().size(); i > 0; i--, y += 20) Gui.drawRect(xOffset, y, xOffset + 18, y + 18, 0xFF808080);
    }
}
