// Stand-in for Minecraft 1.6.4's net.minecraft.client.gui.GuiTextField (the game is not available here).
package net.minecraft.client.gui;

import org.lwjgl.input.Keyboard;

/** A one-line text box: typing appends at the end, Backspace deletes, a click focuses it. */
public class GuiTextField extends Gui {
    private final FontRenderer font;
    private final int x, y, width, height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;
    private int cursorCounter;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** updateCursorCounter. */
    public void func_73780_a() { cursorCounter++; }

    /** getText. */
    public String func_73781_b() { return text; }

    /** setText (cut to the maximum length). */
    public void func_73782_a(String s) {
        text = s.length() > maxLength ? s.substring(0, maxLength) : s;
    }

    /** mouseClicked: focus follows the click. */
    public void func_73793_a(int mx, int my, int button) {
        focused = mx >= x && mx < x + width && my >= y && my < y + height;
    }

    /** drawTextBox. */
    public void func_73795_f() {
        drawRect(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
        drawRect(x, y, x + width, y + height, 0xFF000000);
        String shown = focused && cursorCounter / 6 % 2 == 0 ? text + "_" : text;
        font.func_78261_a(shown, x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }

    /** setFocused. */
    public void func_73796_b(boolean focused) { this.focused = focused; }

    /** textboxKeyTyped: true when the key was used. */
    public boolean func_73802_a(char c, int key) {
        if (!focused) return false;
        if (key == Keyboard.KEY_BACK) {
            if (text.length() > 0) text = text.substring(0, text.length() - 1);
            return true;
        }
        if (c >= ' ' && c != 127 && c != '\u00a7') {
            if (text.length() < maxLength) text += c;
            return true;
        }
        return false;
    }

    /** setMaxStringLength. */
    public void func_73804_f(int max) {
        maxLength = max;
        if (text.length() > max) text = text.substring(0, max);
    }
}
