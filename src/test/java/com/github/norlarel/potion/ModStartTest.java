/*
 * Checks the state the host leaves behind once the mod has started. It compares the class loader's
 * transformer list with GuiAPICoreModPlugin's list, the liquid colours in Potion.field_76425_a
 * with ModernPotionColors, one status icon index, and two ModSettings ids.
 */
package com.github.norlarel.potion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.Host;
import com.github.norlarel.guiapi.settings.ModSettings;
import com.github.norlarel.visual.asm.GuiAPICoreModPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.potion.Potion;

import org.junit.Test;

/** Once the host has started the mod, transformers, effects, colours, the Saturation icon and the toggles are in place. */
public class ModStartTest {
    @Test
    public void modStartRegistersEffectsColoursAndToggles() throws Exception {
        // Called for its side effect of starting the host before anything is inspected.
        Host.mc();
        // The host's loader found the coremod and runs its 30 transformers in the plugin's order.
        List<String> registered = new ArrayList<String>();
        // The cast holds only if this test class was itself loaded by a LaunchClassLoader; any
        // other loader throws ClassCastException here.
        for (IClassTransformer t : ((LaunchClassLoader) getClass().getClassLoader()).getTransformers()) {
            registered.add(t.getClass().getName());
        }
        String[] transformers = new GuiAPICoreModPlugin().getASMTransformerClass();
        assertEquals(30, transformers.length);
        // List equality checks both the order and the count of transformer class names.
        assertEquals(Arrays.asList(transformers), registered);

        // Ids 24 to 29 are checked one by one, so a gap shows up even if all() does not list that
        // id.
        for (int id = 24; id <= 29; id++) {
            assertEquals(ModernPotionColors.colorOf(id), Potion.field_76425_a[id].getLiquidColor());
        }
        // Every pair in ModernPotionColors.all() must match; the key in the message names a
        // failing id.
        for (Map.Entry<Integer, Integer> e : ModernPotionColors.all().entrySet()) {
            assertEquals("id " + e.getKey(), e.getValue().intValue(), Potion.field_76425_a[e.getKey()].getLiquidColor());
        }
        // Potion 23 must use status icon index 30.
        assertEquals(30, Potion.field_76425_a[23].getStatusIconIndex());

        List<String> ids = new ArrayList<String>();
        for (ModSettings.Entry entry : ModSettings.entries()) ids.add(entry.id);
        assertTrue(ids.toString(), ids.contains("portalglow.enabled") && ids.contains("lingeringCloudParticles"));
    }
}
