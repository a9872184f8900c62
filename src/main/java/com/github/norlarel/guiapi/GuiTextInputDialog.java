/*
 * Modal prompt answering one server text request. It keeps the request id from the packet and
 * shows the title above a single text field prefilled with the initial value. Enter or button 1
 * sends the field text through sendResult, while Escape or button 2 sends sendCancel; both then
 * pass null to func_71373_a.
 */
package com.github.norlarel.guiapi;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;

@SideOnly(Side.CLIENT)
public class GuiTextInputDialog extends GuiScreen {

    private final int requestId;
    private final String title;
    private final String initialValue;
    private GuiTextField field;

    public GuiTextInputDialog(int requestId, String title, String initialValue) {
        this.requestId = requestId;
        // Null title and initial value become empty strings, so drawing and prefilling always
        // receive a string.
        this.title = title == null ? "" : title;
        this.initialValue = initialValue == null ? "" : initialValue;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Repeat events are switched on here and off again in func_73874_b, so the two calls must
        // stay paired.
        Keyboard.enableRepeatEvents(true);

        // The layout centres on the screen: at width 400 and height 300, the field spans x
        // 100..300 at y 140, and the buttons span x 95..195 and 205..305 at y 165, leaving a 10
        // pixel gap between them.
        this.field = new GuiTextField(this.field_73886_k, this.field_73880_f / 2 - 100, this.field_73881_g / 2 - 10, 200, 20);
        this.field.func_73804_f(64);
        this.field.func_73782_a(this.initialValue);
        this.field.func_73796_b(true);

        this.field_73887_h.add(new GuiButton(1, this.field_73880_f / 2 - 105, this.field_73881_g / 2 + 15, 100, 20, "Сохранить"));
        this.field_73887_h.add(new GuiButton(2, this.field_73880_f / 2 + 5, this.field_73881_g / 2 + 15, 100, 20, "Отмена"));
    }

    @Override
    public void func_73876_c() {
        this.field.func_73780_a();
        super.func_73876_c();
    }

    @Override
    protected void func_73869_a(char c, int key) {
        // Enter and Escape are consumed here and never reach the text field; every other key is
        // forwarded to it.
        if (key == Keyboard.KEY_RETURN) {
            this.save();
            return;
        }
        if (key == Keyboard.KEY_ESCAPE) {
            this.cancel();
            return;
        }
        this.field.func_73802_a(c, key);
    }

    @Override
    protected void func_73864_a(int x, int y, int button) {
        // super handles the click first, then the text field also receives it.
        super.func_73864_a(x, y, button);
        this.field.func_73793_a(x, y, button);
    }

    @Override
    protected void func_73875_a(GuiButton button) {
        if (button.field_73741_f == 1) {
            this.save();
        } else if (button.field_73741_f == 2) {
            this.cancel();
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_73873_v_();
        // The title is centred 20 pixels above the field's top edge, in white.
        this.func_73732_a(this.field_73886_k, this.title, this.field_73880_f / 2, this.field_73881_g / 2 - 30, 0xFFFFFF);
        this.field.func_73795_f();
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_73874_b() {
        Keyboard.enableRepeatEvents(false);
        super.func_73874_b();
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    private void save() {
        // The reply carries the request's own id and is sent before the screen is replaced with
        // null.
        GuiApiPacketHandler.sendResult(this.requestId, this.field.func_73781_b());
        Minecraft.func_71410_x().func_71373_a(null);
    }

    private void cancel() {
        GuiApiPacketHandler.sendCancel(this.requestId);
        Minecraft.func_71410_x().func_71373_a(null);
    }
}
