package com.github.norlarel.potion;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.EnumSet;

/**
 * Только клиент. В начале каждого кадра сбрасывает силуэты контура свечения, чтобы кадр
 * начинался с чистого буфера; {@link GlowOutlineCompositor} рисует их в RenderWorldLastEvent.
 */
@SideOnly(Side.CLIENT)
public final class GlowFrameTicker implements ITickHandler {

    @Override
    public void tickStart(EnumSet<TickType> type, Object... tickData) {
        // Runs before the world pass, so silhouettes drawn during it belong to this frame only.
        if (type.contains(TickType.RENDER)) GlowOutlineRenderer.beginFrame();
    }

    @Override
    public void tickEnd(EnumSet<TickType> type, Object... tickData) { }

    @Override
    public EnumSet<TickType> ticks() { return EnumSet.of(TickType.RENDER); }

    @Override
    public String getLabel() { return "GlowFrameTicker"; }
}
