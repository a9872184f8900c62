/*
 * On each world unload, clears the cooldown, render-block, glowing-entity, portal-glow and
 * lingering-cloud registries if the unloading world is client-side.
 */
package com.github.norlarel.visual;

import com.github.norlarel.potion.ActiveLingeringClouds;
import com.github.norlarel.potion.GlowingEntities;
import com.github.norlarel.potion.PortalGlowData;

import java.lang.reflect.Field;

import net.minecraftforge.event.ForgeSubscribe;
import net.minecraftforge.event.world.WorldEvent;

public class WorldChangeHandler {

    @ForgeSubscribe
    public void onWorldUnload(WorldEvent.Unload event) {
        try {
            // getField finds only public fields, inherited ones included. When field_72995_K reads
            // false, nothing is cleared, so server-side unloads leave the shared state alone.
            Field f = event.world.getClass().getField("field_72995_K");
            f.setAccessible(true);
            boolean isRemote = f.getBoolean(event.world);
            if (isRemote) {
                CooldownVisualMod.activeCooldowns.clear();
                CooldownVisualMod.activeRenderBlocks.clear();
                GlowingEntities.clear();
                PortalGlowData.clear();
                ActiveLingeringClouds.clear();
            }
        } catch (Exception e) {
            // Field lookup failed; clear everything anyway
            CooldownVisualMod.activeCooldowns.clear();
            CooldownVisualMod.activeRenderBlocks.clear();
            GlowingEntities.clear();
            PortalGlowData.clear();
            ActiveLingeringClouds.clear();
        }
    }
}
