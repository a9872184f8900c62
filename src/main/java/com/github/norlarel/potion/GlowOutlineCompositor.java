package com.github.norlarel.potion;

import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.ForgeSubscribe;

/**
 * Вызывает {@link GlowOutlineRenderer#composite()} на RenderWorldLastEvent, в конце отрисовки мира.
 */
public class GlowOutlineCompositor {

    /**
     * Runs after the world is drawn, so the outline lies over all world geometry.
     */
    @ForgeSubscribe
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        GlowOutlineRenderer.composite();
    }
}
