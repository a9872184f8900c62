/*
 * Loads and initialises each listed class through the test's own class loader and asks for its
 * declared methods, collecting every failure instead of stopping at the first, so one run reports
 * all targets a patch breaks; the assertion message is the whole failure list.
 */
package com.github.norlarel.launch;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Every transformer target (shared TRANSFORMER-TARGETS.md) loads, links and initialises through the
 * transforming loader: a patched class that fails verification throws here, at class load.
 */
public class TransformerTargetsLoadTest {
    static final String[] TARGETS = {
        "bspkrs.armorstatushud.ArmorStatusHUD", "weozeoo.cases.client.GuiBase",
        "com.dimach.leaderboard.client.GuiAbstract", "com.dimach.leaderboard.client.RenderUtil",
        "com.dimach.wiki.client.GuiBase", "ru.warmine.chat.utils.DrowIconKt",
        "net.minecraft.client.renderer.InventoryEffectRenderer", "net.minecraft.item.ItemPotion",
        "net.minecraft.client.renderer.entity.RenderSnowball", "bspkrs.statuseffecthud.StatusEffectHUD",
        "net.minecraft.client.renderer.entity.RendererLivingEntity", "net.minecraft.client.renderer.EntityRenderer",
        "net.minecraft.client.gui.GuiIngame", "net.minecraft.client.renderer.entity.RenderManager",
        "net.minecraft.client.entity.EntityPlayerSP", "net.minecraft.client.renderer.ItemRenderer",
        "net.minecraft.client.multiplayer.PlayerControllerMP", "net.minecraft.client.renderer.RenderGlobal",
        "net.minecraft.entity.Entity", "net.minecraft.entity.player.EntityPlayer",
        "net.minecraft.entity.player.InventoryPlayer",
    };

    @Test
    public void everyTargetLoadsAndVerifies() {
        ClassLoader loader = getClass().getClassLoader();
        List<String> failed = new ArrayList<String>();
        for (String name : TARGETS) {
            try {
                // The true argument runs static initialisers, so failures there surface here too.
                Class<?> c = Class.forName(name, true, loader);
                // Reflecting over the methods makes the JVM resolve the classes named in their
                // signatures.
                c.getDeclaredMethods();
            } catch (Throwable t) {
                failed.add(name + ": " + t);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
