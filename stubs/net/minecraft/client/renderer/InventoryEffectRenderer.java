// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.InventoryEffectRenderer (the game is not available here).
package net.minecraft.client.renderer;

import java.util.Collection;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.inventory.Container;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;

/**
 * A container screen that lists the player's active effects left of its panel. The list method is the
 * coremod's target: the first ()V holding SIPUSH 198 whose first two int fields read are guiLeft and guiTop.
 */
public abstract class InventoryEffectRenderer extends GuiContainer {
    private static final ResourceLocation INVENTORY = new ResourceLocation("textures/gui/container/inventory.png");

    public InventoryEffectRenderer(Container container) {
        super(container);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);
        if (mc.field_71439_g != null && !mc.field_71439_g.func_70651_bq().isEmpty()) drawActivePotionEffects();
    }

    /** Each effect: a 140x32 panel, its icon from the inventory texture (rows from v = 198) and its name. */
    @SuppressWarnings("rawtypes")
    private void drawActivePotionEffects() {
        int x = this.field_74198_m - 124;
        int y = this.field_74197_n;
        Collection effects = mc.field_71439_g.func_70651_bq();
        int step = effects.size() > 5 ? 132 / (effects.size() - 1) : 33;
        for (Object o : effects) {
            PotionEffect effect = (PotionEffect) o;
            int id = effect.func_76456_a();
            mc.field_71446_o.func_110577_a(INVENTORY);
            func_73729_b(x, y, 0, 166, 140, 32);
            func_73729_b(x + 6, y + 7, id % 8 * 18, 198 + id / 8 % 2 * 18, 18, 18);
            Potion potion = Potion.field_76425_a[id];
            if (potion != null) field_73886_k.func_78261_a(I18n.func_135053_a(potion.func_76393_a()), x + 28, y + 6, 0xFFFFFF);
            y += step;
        }
    }
}
