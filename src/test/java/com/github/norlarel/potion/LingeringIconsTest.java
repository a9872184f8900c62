/*
 * Checks that the items atlas holds the two guiapi lingering sprites under their keys. It then
 * checks that ItemPotion hands back those exact Icon objects for damage 16384 | 16 (16400), while
 * plain 16384 keeps the "bottle_splash" icon.
 */
package com.github.norlarel.potion;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.github.norlarel.Host;

import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.item.Item;
import net.minecraft.item.ItemPotion;
import net.minecraft.util.Icon;

/** The items-atlas stitch registers the lingering icons, which ItemPotion returns for lingering damage. */
public class LingeringIconsTest {
    @Test
    public void lingeringIconsFromItemsAtlas() {
        TextureMap atlas = Host.mc().itemsAtlas;
        // registered maps sprite names to Icons; a missing key gives null, which the next asserts
        // reject.
        Icon bottle = atlas.registered.get("guiapi:lingering_potion");
        Icon overlay = atlas.registered.get("guiapi:potion_overlay");
        assertNotNull(bottle);
        assertNotNull(overlay);
        ItemPotion potion = Item.field_77726_bs;
        // assertSame requires the very instance from the atlas, not an equal copy.
        assertSame(bottle, potion.func_77617_a(16384 | 16));
        assertSame(overlay, potion.func_77618_c(16384 | 16, 0));
        assertSame(bottle, potion.func_77618_c(16384 | 16, 1));
        // Without bit 16, func_77617_a must still return the icon from
        // func_94589_d("bottle_splash"), not the lingering bottle.
        assertSame(ItemPotion.func_94589_d("bottle_splash"), potion.func_77617_a(16384));
        assertNotSame(bottle, potion.func_77617_a(16384));
    }
}
