package com.github.norlarel.potion;

import net.minecraft.util.Icon;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.event.ForgeSubscribe;

/**
 * Иконки lingering-зелий. Регистрируются на {@link TextureStitchEvent.Pre}
 * в атласе предметов и выдаются по damage-значению зелья.
 */
public final class LingeringPotionIcons {

    /** Damage-бит, в котором хранится флаг lingering. */
    public static final int LINGERING_BIT = 16; // 0x10

    /**
     * Only the atlas whose func_130086_a() equals this value gets the icons. Every other stitch is
     * ignored.
     */
    private static final int ITEM_TEXTURE_TYPE = 1;

    /**
     * These stay null until the first matching stitch, so bottle and overlay return null even for
     * lingering damage.
     */
    private static Icon bottleIcon;
    private static Icon overlayIcon;

    /**
     * For example, damage 16400 (16384 | 16) is lingering and 16384 is not.
     */
    public static boolean isLingering(int damage) {
        return (damage & LINGERING_BIT) != 0;
    }

    @ForgeSubscribe
    public void onTextureStitch(TextureStitchEvent.Pre event) {
        if (event.map == null || event.map.func_130086_a() != ITEM_TEXTURE_TYPE) {
            return;
        }
        try {
            bottleIcon = event.map.func_94245_a("guiapi:lingering_potion");
            overlayIcon = event.map.func_94245_a("guiapi:potion_overlay");
        } catch (Throwable t) {
            // If the second registration throws, bottleIcon is already replaced while overlayIcon
            // keeps its previous value.
            System.out.println("[GuiAPI] [WARN] Не удалось зарегистрировать иконки туманного зелья: " + t);
        }
    }

    /** Иконка бутылки для lingering-зелий; для остальных damage — null. */
    public static Object bottle(int damage) {
        return isLingering(damage) ? bottleIcon : null;
    }

    /** Иконка оверлея для lingering-зелий на проходе 0; иначе — null. */
    public static Object overlay(int damage, int renderPass) {
        return renderPass == 0 && isLingering(damage) ? overlayIcon : null;
    }
}
