/*
 * Wires up client-only features during FML init. It first sets up ModSettings in the game
 * directory's "config" folder and registers two on/off toggles. It then registers Forge event
 * listeners, client tick handlers, and seven custom-payload channel handlers. It overrides
 * CommonProxy, whose methods do nothing. postInit stays empty here too.
 */
package com.github.norlarel.visual;

import com.github.norlarel.guiapi.GuiApiPacketHandler;
import com.github.norlarel.guiapi.settings.ModSettings;
import com.github.norlarel.potion.ClientEffectPhysics;
import com.github.norlarel.potion.DarknessBlendTracker;
import com.github.norlarel.potion.ExpiredEffectSweeper;
import com.github.norlarel.potion.GlowFrameTicker;
import com.github.norlarel.potion.GlowOutlineCompositor;
import com.github.norlarel.potion.GlowSyncPacketHandler;
import com.github.norlarel.potion.LingeringCloudPacketHandler;
import com.github.norlarel.potion.LingeringCloudParticles;
import com.github.norlarel.potion.LingeringPotionIcons;
import com.github.norlarel.potion.PortalGlowPacketHandler;
import com.github.norlarel.potion.PortalGlowWorldRenderer;
import com.github.norlarel.spectator.SpectatorClientTicker;
import com.github.norlarel.spectator.SpectatorHudBlocker;
import com.github.norlarel.spectator.SpectatorPacketHandler;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;

/**
 * FML's SideOnly strips this class from the server side, where the empty CommonProxy is used
 * instead.
 */
@SideOnly(Side.CLIENT)
public class ClientProxy extends CommonProxy {

    /**
     * ModSettings.init runs before the registerToggle calls, so the toggles are registered against
     * the settings opened from this folder.
     */
    @Override
    public void init(FMLInitializationEvent event) {
        // Инициализируем менеджер настроек один раз.
        ModSettings.init(new File(Minecraft.func_71410_x().field_71412_D, "config"));

        // Регистрируем переключатели настроек.
        ModSettings.registerToggle("portalglow.enabled", "Свечение телепортов", true);
        // Both toggles default to true (enabled).
        ModSettings.registerToggle("lingeringCloudParticles", "Частицы туманных зелий", true);

        // Рендер GUI-оверлеев напрямую в Forge event bus — RenderGameOverlayEvent.Post
        // срабатывает ПОСЛЕ стандартной отрисовки хотбара, поэтому кулдаун рисуется сверху.
        MinecraftForge.EVENT_BUS.register(new CooldownOverlayRenderer());
        // HUD в режиме зрителя.
        MinecraftForge.EVENT_BUS.register(new SpectatorHudBlocker());

        // Objects registered on the Forge event bus receive the events their annotated methods
        // subscribe to.
        MinecraftForge.EVENT_BUS.register(new WorldChangeHandler());
        MinecraftForge.EVENT_BUS.register(new SBWBlockRenderer());
        // Glow outline
        MinecraftForge.EVENT_BUS.register(new GlowOutlineCompositor());
        // Lingering potion item icons
        MinecraftForge.EVENT_BUS.register(new LingeringPotionIcons());
        // Portal glow renderer
        MinecraftForge.EVENT_BUS.register(new PortalGlowWorldRenderer());
        // These tick handlers are registered for the client side only.
        TickRegistry.registerTickHandler(new ClientEffectPhysics(), Side.CLIENT);
        // Lingering potion area cloud particles
        TickRegistry.registerTickHandler(new LingeringCloudParticles(), Side.CLIENT);
        TickRegistry.registerTickHandler(new ExpiredEffectSweeper(), Side.CLIENT);
        TickRegistry.registerTickHandler(new DarknessBlendTracker(), Side.CLIENT);
        TickRegistry.registerTickHandler(new GlowFrameTicker(), Side.CLIENT);
        TickRegistry.registerTickHandler(new GuiCooldownRenderer(), Side.CLIENT);

        // Each channel name here must match the CHANNEL string its handler checks. For example,
        // SpectatorPacketHandler drops anything not named "SpectatorSync", so renaming only one
        // side would make every packet be ignored.
        NetworkRegistry.instance().registerChannel(new VisualPacketHandler(),      "CooldownSync");
        NetworkRegistry.instance().registerChannel(new BlockRenderPacketHandler(), "SBWBlockRender");
        NetworkRegistry.instance().registerChannel(new GuiApiPacketHandler(),      "GuiAPI");
        NetworkRegistry.instance().registerChannel(new GlowSyncPacketHandler(),        "GlowSync");
        NetworkRegistry.instance().registerChannel(new PortalGlowPacketHandler(), "PortalGlow");
        NetworkRegistry.instance().registerChannel(new LingeringCloudPacketHandler(), "AttrCloud");
        // "SpectatorSync" matches SpectatorPacketHandler.CHANNEL.
        NetworkRegistry.instance().registerChannel(new SpectatorPacketHandler(),   "SpectatorSync");

        // Клиентский тикер режима зрителя.
        TickRegistry.registerTickHandler(new SpectatorClientTicker(), Side.CLIENT);
    }

    /**
     * Nothing runs on the client after init.
     */
    @Override
    public void postInit(FMLPostInitializationEvent event) {}
}
