// Stand-in for Minecraft 1.6.4's net.minecraft.client.gui.GuiSlot (the game is not available here).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.input.Mouse;

/**
 * A scrolling list of rows between top and bottom. Like the game's, it polls the mouse while it is drawn:
 * a press of the left button on a row calls elementClicked; the wheel (LWJGL events, or what the host
 * passes on through {@link #pendingWheel}) scrolls half a row a notch. Button presses among the events it
 * drains go on to the open screen.
 */
public abstract class GuiSlot {
    /** Wheel movement the host's event loop took while a screen was open. */
    public static int pendingWheel;

    private final Minecraft mc;
    private final int width, top, bottom, slotHeight;
    protected int field_77230_e;
    protected int field_77227_f;
    private float scroll;
    private boolean wasDown = true;
    private int lastClicked = -1;
    private long lastClickAt;

    public GuiSlot(Minecraft mc, int width, int height, int top, int bottom, int slotHeight) {
        this.mc = mc;
        this.width = width;
        this.top = top;
        this.bottom = bottom;
        this.slotHeight = slotHeight;
    }

    protected abstract int func_77217_a();

    protected abstract void func_77213_a(int index, boolean doubleClick);

    protected abstract boolean func_77218_a(int index);

    protected abstract void func_77221_c();

    protected abstract void func_77214_a(int index, int x, int y, int slotHeight, Tessellator tessellator);

    /** drawScreen. */
    public void func_77211_a(int mouseX, int mouseY, float partialTicks) {
        field_77230_e = mouseX;
        field_77227_f = mouseY;
        int left = width / 2 - 110, right = width / 2 + 110;
        boolean down = Mouse.isCreated() && Mouse.isButtonDown(0);
        if (down && !wasDown && mouseY >= top && mouseY <= bottom && mouseX >= left && mouseX <= right) {
            int rel = mouseY - top - 4 + (int) scroll;
            int index = rel / slotHeight;
            if (rel >= 0 && index < func_77217_a()) {
                boolean doubleClick = index == lastClicked && System.currentTimeMillis() - lastClickAt < 250L;
                lastClicked = index;
                lastClickAt = System.currentTimeMillis();
                func_77213_a(index, doubleClick);
            }
        }
        wasDown = down;
        int wheel = pendingWheel;
        pendingWheel = 0;
        while (!down && Mouse.isCreated() && Mouse.next()) {
            wheel += Mouse.getEventDWheel();
            if (Mouse.getEventButton() >= 0 && Mouse.getEventButtonState()) mc.onMouse(Mouse.getEventButton(), true, 0);
        }
        if (wheel != 0) scroll += (wheel > 0 ? -1 : 1) * slotHeight / 2;
        float max = Math.max(0, func_77217_a() * slotHeight - (bottom - top - 4));
        scroll = Math.max(0, Math.min(scroll, max));

        func_77221_c();
        Gui.drawRect(0, top, width, bottom, 0x80000000);
        for (int i = 0; i < func_77217_a(); i++) {
            int y = top + 4 + i * slotHeight - (int) scroll;
            if (y < top || y + slotHeight - 4 > bottom) continue;
            if (func_77218_a(i)) Gui.drawRect(left, y - 2, right, y + slotHeight - 2, 0xFF808080);
            func_77214_a(i, left, y, slotHeight - 4, Tessellator.field_78398_a);
        }
    }
}
