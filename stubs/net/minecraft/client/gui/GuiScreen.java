// Stand-in for Minecraft 1.6.4's net.minecraft.client.gui.GuiScreen (the game is not available here).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

/** A screen with buttons; the host feeds it keys (keyTyped) and clicks (mouseClicked -> actionPerformed). */
public class GuiScreen extends Gui {
    public Minecraft mc;
    /** width, height (scaled). */
    public int field_73880_f;
    public int field_73881_g;
    /** buttonList. */
    @SuppressWarnings("rawtypes")
    protected List field_73887_h = new ArrayList();
    /** fontRenderer. */
    protected FontRenderer field_73886_k;

    /** setWorldAndResolution: the host's init before initGui. */
    public void setWorldAndResolution(Minecraft mc, int width, int height) {
        this.mc = mc;
        this.field_73886_k = mc.field_71466_p;
        this.field_73880_f = width;
        this.field_73881_g = height;
        this.field_73887_h.clear();
        func_73866_w_();
    }

    /** drawScreen: draws the buttons. */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (Object b : field_73887_h) ((GuiButton) b).func_73737_a(mc, mouseX, mouseY);
    }

    /** initGui. */
    public void func_73866_w_() {
    }

    /** doesGuiPauseGame. */
    public boolean func_73868_f() {
        return true;
    }

    /** drawDefaultBackground: a dark veil over the game. */
    public void func_73873_v_() {
        drawRect(0, 0, field_73880_f, field_73881_g, 0xC0101010);
    }

    /** onGuiClosed. */
    public void func_73874_b() {
    }

    /** updateScreen (each tick). */
    public void func_73876_c() {
    }

    /** mouseClicked: a left click on a button plays the click and calls actionPerformed. */
    protected void func_73864_a(int x, int y, int button) {
        if (button != 0) return;
        for (Object o : new ArrayList<Object>(field_73887_h)) {
            GuiButton b = (GuiButton) o;
            if (b.mousePressed(x, y)) {
                if (mc.field_71416_A != null) mc.field_71416_A.func_77366_a("random.click", 1.0F, 1.0F);
                func_73875_a(b);
                return;
            }
        }
    }

    /** keyTyped: Esc closes the screen. */
    protected void func_73869_a(char c, int key) {
        if (key == Keyboard.KEY_ESCAPE) mc.func_71373_a(null);
    }

    /** actionPerformed. */
    protected void func_73875_a(GuiButton button) {
    }

    /** Host entry: a key press. */
    public void handleKey(char c, int key) {
        func_73869_a(c, key);
    }

    /** Host entry: a mouse press at scaled x, y. */
    public void handleClick(int x, int y, int button) {
        func_73864_a(x, y, button);
    }
}
