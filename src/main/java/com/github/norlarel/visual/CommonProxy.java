package com.github.norlarel.visual;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;

/** Заглушка для серверной стороны — реальный рендер живёт в ClientProxy. */
public class CommonProxy {
    /**
     * No-ops so shared code can call init and postInit on either side.
     */
    public void init(FMLInitializationEvent event) {}
    public void postInit(FMLPostInitializationEvent event) {}
}
