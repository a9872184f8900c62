/*
 * Mod entry point that creates the two shared registries, activeCooldowns and activeRenderBlocks,
 * then registers and recolours potion effects and hands the init and postInit phases to the
 * side-specific proxy. The GUI renderer, world renderer, packet handler and world-unload handler
 * all read these static registries, so they stay null until init has run.
 */
package com.github.norlarel.visual;

import com.github.norlarel.potion.NewPotionEffects;
import com.github.norlarel.potion.PotionRecolorer;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.network.NetworkMod;

@Mod(modid = CooldownVisualMod.MODID, name = CooldownVisualMod.NAME, version = CooldownVisualMod.VERSION)
@NetworkMod(channels = {"CooldownSync","SBWBlockRender","GuiAPI","GlowSync","PortalGlow","AttrCloud","SpectatorSync"}, serverSideRequired = false, clientSideRequired = true)
public class CooldownVisualMod {

    public static final String MODID = "cooldownvisual";
    public static final String NAME = "Cooldown Visual";
    public static final String VERSION = "1.0";
    // Must match an entry in the NetworkMod channel list, because VisualPacketHandler drops
    // payloads on any other channel.
    public static final String CHANNEL = "CooldownSync";

    // FML injects ClientProxy or CommonProxy here according to side, so init and postInit can call
    // the proxy without checking.
    @SidedProxy(
        clientSide = "com.github.norlarel.visual.ClientProxy",
        serverSide = "com.github.norlarel.visual.CommonProxy"
    )
    public static CommonProxy proxy;

    public static ActiveCooldowns activeCooldowns;
    public static ActiveRenderBlocks activeRenderBlocks;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        activeCooldowns = new ActiveCooldowns();
        activeRenderBlocks = new ActiveRenderBlocks();

        NewPotionEffects.registerAll();
        PotionRecolorer.recolorAll();
        PotionRecolorer.fixMissingIcons();

        proxy.init(event);
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        proxy.postInit(event);
    }
}
