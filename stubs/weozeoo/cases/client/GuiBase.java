// Stand-in for the Cases mod's GuiBase screen (weozeoo.cases), which cannot be had here.
package weozeoo.cases.client;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;

/** The cases (vendor) screen: a container screen whose panel origin is guiX, guiY; the hovered stack's tooltip is drawn plainly. */
public class GuiBase extends GuiContainer {
    public int guiX, guiY;

    public GuiBase(Container container) {
        super(container);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        guiX = field_74198_m;
        guiY = field_74197_n;
    }

    @Override
    protected void func_74184_a(ItemStack stack, int x, int y) {
        super.func_74184_a(stack, x, y);
    }
}
