// Stand-in for Minecraft 1.6.4's net.minecraft.client.gui.inventory.GuiContainer (the game is not available here).
package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

import org.lwjgl.input.Keyboard;

/** A container screen: a grey panel centred on screen, its slots with item icons, the hovered stack's tooltip. */
public abstract class GuiContainer extends GuiScreen {
    /** inventorySlots. */
    public Container field_74193_d;
    protected int xSize = 176;
    protected int ySize = 166;
    /** guiLeft, guiTop. */
    protected int field_74198_m;
    protected int field_74197_n;

    public GuiContainer(Container container) {
        this.field_74193_d = container;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        field_74198_m = (field_73880_f - xSize) / 2;
        field_74197_n = (field_73881_g - ySize) / 2;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73873_v_();
        drawRect(field_74198_m, field_74197_n, field_74198_m + xSize, field_74197_n + ySize, 0xFFC6C6C6);
        Slot hovered = null;
        for (Object o : field_74193_d.field_75151_b) {
            Slot slot = (Slot) o;
            int x = field_74198_m + slot.field_75223_e, y = field_74197_n + slot.field_75221_f;
            drawRect(x - 1, y - 1, x + 17, y + 17, 0xFF8B8B8B);
            if (slot.func_75216_d()) drawItemIcon(slot.func_75211_c(), x, y);
            if (mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) {
                hovered = slot;
                drawRect(x, y, x + 16, y + 16, 0x80FFFFFF);
            }
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
        if (hovered != null && hovered.func_75216_d()) func_74184_a(hovered.func_75211_c(), mouseX, mouseY);
    }

    /** drawItemStackTooltip: the stack's tooltip lines in a dark box beside the mouse. */
    protected void func_74184_a(ItemStack stack, int x, int y) {
        drawTooltip(stack.func_82840_a(mc.field_71439_g, false), x, y, 0xF0100010);
    }

    /** Esc or the inventory key (E) closes the screen. */
    @Override
    protected void func_73869_a(char c, int key) {
        if (key == Keyboard.KEY_ESCAPE || key == Keyboard.KEY_E) mc.func_71373_a(null);
    }
}
