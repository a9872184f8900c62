/*
 * Each client tick removes from the local player every active effect whose remaining duration has
 * reached 0 or below. Expired effects are first gathered into a list and removed only after the
 * scan, so the collection being iterated is not changed during the loop. The list is created only
 * when there is something to remove.
 */
package com.github.norlarel.potion;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.potion.PotionEffect;

@SideOnly(Side.CLIENT)
public final class ExpiredEffectSweeper implements ITickHandler {

    @Override
    public void tickStart(EnumSet<TickType> type, Object... tickData) { }

    @Override
    public void tickEnd(EnumSet<TickType> type, Object... tickData) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71439_g == null || mc.field_71441_e == null) return;

        // Сначала собираем эффекты с истёкшей длительностью, затем удаляем их
        List<PotionEffect> expired = null;
        try {
            for (Object object : mc.field_71439_g.func_70651_bq()) {
                if (!(object instanceof PotionEffect)) continue;
                PotionEffect effect = (PotionEffect) object;
                // Effects with positive remaining duration are kept.
                if (effect.func_76459_b() > 0) continue;
                if (expired == null) expired = new ArrayList<PotionEffect>();
                expired.add(effect);
            }
        } catch (Throwable t) {

            // If the scan throws, nothing is removed this tick.
            return;
        }

        if (expired == null) return;

        for (PotionEffect effect : expired) {
            try {
                // Removal is by effect id. A failure on one effect is ignored, and the remaining
                // effects are still removed.
                mc.field_71439_g.func_82170_o(effect.func_76456_a());
            } catch (Throwable t) {

            }
        }
    }

    @Override
    public EnumSet<TickType> ticks() { return EnumSet.of(TickType.CLIENT); }

    @Override
    public String getLabel() { return "ExpiredEffectSweeper"; }
}
