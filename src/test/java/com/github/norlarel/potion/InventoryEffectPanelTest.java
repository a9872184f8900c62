package com.github.norlarel.potion;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import com.github.norlarel.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.potion.PotionEffect;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** With an effect active, the inventory screen shows the effect's own icon (/potion_icons/<id>.png) left of the panel. */
public class InventoryEffectPanelTest {
    @Test
    public void iconDrawnLeftOfInventory() throws Exception {
        Minecraft mc = Host.mc();
        Host.reset();
        mc.field_71439_g.func_70690_d(new PotionEffect(1, 600, 0));
        Host.key(Keyboard.KEY_E, 'e');
        // Panel at (125, 37); the 18 px icon at (125 - 124 + 6, 37 + 7) = (7, 44) scaled: sample its centre.
        int[] rgb = Host.pixel((7 + 9) * 2, (44 + 9) * 2);
        BufferedImage icon = ImageIO.read(EffectIconRenderer.class.getResourceAsStream("/potion_icons/1.png"));
        int argb = icon.getRGB(icon.getWidth() / 2, icon.getHeight() / 2);
        assertEquals(argb >> 16 & 255, rgb[0], 8);
        assertEquals(argb >> 8 & 255, rgb[1], 8);
        assertEquals(argb & 255, rgb[2], 8);
        Host.reset();
    }
}
