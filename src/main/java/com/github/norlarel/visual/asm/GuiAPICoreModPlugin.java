/*
 * A Forge loading plugin that tells the launcher which class transformers to install. It supplies
 * no mod container or setup class and ignores injected data. The transformers are named as fully
 * qualified strings, so each must exist under exactly that name. TransformerExclusions lists this
 * package's prefix, which keeps the transformers and their helpers here out of transformation.
 */
package com.github.norlarel.visual.asm;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.util.Map;

/**
 * Coremod entry point: registers the bytecode transformers of this package.
 */
@IFMLLoadingPlugin.Name("GuiAPICooldownFix")
@IFMLLoadingPlugin.MCVersion("1.6.4")
@IFMLLoadingPlugin.TransformerExclusions("com.github.norlarel.visual.asm.")
public final class GuiAPICoreModPlugin implements IFMLLoadingPlugin {

    @Override
    public String[] getASMTransformerClass() {
        // Thirty entries. EntityRendererFog, FogColorDarkness and EntityRendererFrameEndFogGuard
        // all edit EntityRenderer, each keyed on its own descriptor. DarknessOverlay and
        // GuiOverlayFogGuard both prepend code to GuiIngame's (FZII)V method, and the one that
        // runs later ends up first.
        return new String[]{
                "com.github.norlarel.visual.asm.ArmorStatusHudRenderTransformer",
                "com.github.norlarel.visual.asm.VendorTooltipTransformer",
                "com.github.norlarel.visual.asm.LeaderboardTooltipTransformer",
                "com.github.norlarel.visual.asm.LeaderboardTileTooltipTransformer",
                "com.github.norlarel.visual.asm.WikipediaTooltipTransformer",
                "com.github.norlarel.visual.asm.WmChatTooltipTransformer",
                "com.github.norlarel.visual.asm.InventoryEffectRendererTransformer",
                "com.github.norlarel.visual.asm.ItemPotionColorTransformer",
                "com.github.norlarel.visual.asm.ItemPotionDamageColorTransformer",
                "com.github.norlarel.visual.asm.ItemPotionCreativeTabTransformer",
                "com.github.norlarel.visual.asm.ItemPotionLingeringIconTransformer",
                "com.github.norlarel.visual.asm.RenderSnowballTransformer",
                "com.github.norlarel.visual.asm.StatusEffectHudTransformer",
                "com.github.norlarel.visual.asm.RenderModelGlowTransformer",
                "com.github.norlarel.visual.asm.EntityRendererFogTransformer",
                "com.github.norlarel.visual.asm.DarknessOverlayTransformer",
                "com.github.norlarel.visual.asm.GuiOverlayFogGuardTransformer",
                "com.github.norlarel.visual.asm.FogColorDarknessTransformer",
                "com.github.norlarel.visual.asm.LightmapDarknessTransformer",
                "com.github.norlarel.visual.asm.EntityRendererFrameEndFogGuardTransformer",
                "com.github.norlarel.visual.asm.StableTooltipOrderTransformer",
                "com.github.norlarel.visual.asm.SpectatorRenderHideTransformer",
                "com.github.norlarel.visual.asm.SpectatorNoClipTransformer",
                "com.github.norlarel.visual.asm.SpectatorBlockOverlayTransformer",
                "com.github.norlarel.visual.asm.SpectatorStatusBarTransformer",
                "com.github.norlarel.visual.asm.SpectatorHandTransformer",
                "com.github.norlarel.visual.asm.SpectatorBlockHighlightTransformer",
                "com.github.norlarel.visual.asm.SpectatorInteractTransformer",
                "com.github.norlarel.visual.asm.SpectatorInvisibilityTransformer",
                "com.github.norlarel.visual.asm.SpectatorScrollTransformer"
        };
    }

    @Override
    public String getModContainerClass() {
        // Returning null supplies no separate mod container class.
        return null;
    }

    @Override
    public String getSetupClass() {
        // Returning null means no setup class is run.
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data) {
        // no data needed
    }
}
