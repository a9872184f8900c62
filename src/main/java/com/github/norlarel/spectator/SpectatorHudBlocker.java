/*
 * Hides the crosshair and swaps the hotbar for the spectator menu while the local player is a
 * spectator. Each pre-render overlay event is checked by type, and all other HUD elements pass
 * through unchanged.
 */
package com.github.norlarel.spectator;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.ForgeSubscribe;

/**
 * Блокировщик HUD'а, когда сам игрок в режиме наблюдателя: прицел скрывается,
 * а вместо хотбара рисуется меню наблюдателя.
 */
@SideOnly(Side.CLIENT)
public class SpectatorHudBlocker {

    @ForgeSubscribe
    public void onRenderOverlay(RenderGameOverlayEvent.Pre event) {
        if (!SpectatorClient.isSelfSpectator()) {
            return;
        }

        if (event.type == RenderGameOverlayEvent.ElementType.CROSSHAIRS) {
            event.setCanceled(true);

            return;
        }

        if (event.type == RenderGameOverlayEvent.ElementType.HOTBAR) {
            event.setCanceled(true);
            // Drawn in place of the canceled hotbar; the renderer draws nothing once the menu's
            // alpha fades to zero.
            SpectatorMenuRenderer.render(event.resolution, event.partialTicks);
        }
    }
}
