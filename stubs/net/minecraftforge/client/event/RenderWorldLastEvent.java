// Stand-in for Forge's RenderWorldLastEvent (Forge for Minecraft 1.6.4 is not available here).
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.RenderGlobal;
import net.minecraftforge.event.Event;

/** Posted at the end of EntityRenderer's world pass. */
public class RenderWorldLastEvent extends Event {
    public final RenderGlobal context;
    public final float partialTicks;

    public RenderWorldLastEvent(RenderGlobal context, float partialTicks) {
        this.context = context;
        this.partialTicks = partialTicks;
    }
}
