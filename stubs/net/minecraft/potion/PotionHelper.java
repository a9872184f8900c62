// Stand-in for Minecraft 1.6.4's net.minecraft.potion.PotionHelper (the game is not available here).
package net.minecraft.potion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Potion colours and the effects of a damage value. The stand-in's brewing rule is plain: the low
 * 4 bits of the damage are the effect id, bit 5 (32) raises the level, bit 6 (64) extends the
 * duration; the colour mixes the effects' liquid colours weighted by level.
 */
public class PotionHelper {
    /** Colour of a potion without effects (water). */
    public static final int WATER_COLOR = 0x385DC6;

    /** Liquid colour mixed from the effects, each weighted by amplifier + 1. */
    public static int func_77911_a(Collection effects) {
        float r = 0, g = 0, b = 0, weight = 0;
        if (effects != null) {
            for (Object o : effects) {
                PotionEffect e = (PotionEffect) o;
                Potion p = e.func_76456_a() >= 0 && e.func_76456_a() < Potion.field_76425_a.length
                        ? Potion.field_76425_a[e.func_76456_a()] : null;
                if (p == null) {
                    continue;
                }
                int c = p.getLiquidColor();
                for (int i = 0; i <= e.func_76458_c(); i++) {
                    r += (c >> 16 & 255) / 255.0F;
                    g += (c >> 8 & 255) / 255.0F;
                    b += (c & 255) / 255.0F;
                    weight++;
                }
            }
        }
        if (weight == 0) {
            return WATER_COLOR;
        }
        return Math.round(r / weight * 255) << 16 | Math.round(g / weight * 255) << 8 | Math.round(b / weight * 255);
    }

    /** Liquid colour of a damage value (the flag is unused by this stand-in). */
    public static int func_77915_a(int damage, boolean flag) {
        return func_77911_a(getEffects(damage));
    }

    /** Effects a damage value stands for (see the class comment). */
    public static List<PotionEffect> getEffects(int damage) {
        List<PotionEffect> list = new ArrayList<PotionEffect>();
        int id = damage & 15;
        if (id != 0 && Potion.field_76425_a[id] != null) {
            list.add(new PotionEffect(id, (damage & 64) != 0 ? 9600 : 3600, (damage & 32) != 0 ? 1 : 0));
        }
        return list;
    }
}
