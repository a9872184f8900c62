// Stand-in for Forge's MinecraftForge holder class (Forge for Minecraft 1.6.4 is not available here).
package net.minecraftforge.common;

import net.minecraftforge.event.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
