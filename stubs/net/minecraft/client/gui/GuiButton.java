// Stand-in for Minecraft 1.6.4's net.minecraft.client.gui.GuiButton (the game is not available here).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** A plain grey button, lighter under the mouse; the label goes through FontRenderer. */
public class GuiButton extends Gui {
    public int field_73741_f;
    public int field_73746_c;
    public int field_73743_d;
    public String field_73744_e;
    public int width;
    public int height;
    public boolean enabled = true;
    public boolean visible = true;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.field_73741_f = id;
        this.field_73746_c = x;
        this.field_73743_d = y;
        this.width = width;
        this.height = height;
        this.field_73744_e = text;
    }

    /** drawButton. */
    public void func_73737_a(Minecraft mc, int mouseX, int mouseY) {
        if (!visible) return;
        boolean hover = mousePressed(mouseX, mouseY);
        drawRect(field_73746_c, field_73743_d, field_73746_c + width, field_73743_d + height, 0xFF000000);
        drawRect(field_73746_c + 1, field_73743_d + 1, field_73746_c + width - 1, field_73743_d + height - 1,
                !enabled ? 0xFF303030 : hover ? 0xFF8090C0 : 0xFF707070);
        func_73732_a(mc.field_71466_p, field_73744_e, field_73746_c + width / 2, field_73743_d + (height - 8) / 2,
                enabled ? 0xE0E0E0 : 0xA0A0A0);
    }

    /** True when an enabled, visible button holds the point. */
    public boolean mousePressed(int x, int y) {
        return enabled && visible && x >= field_73746_c && y >= field_73743_d
                && x < field_73746_c + width && y < field_73743_d + height;
    }
}
