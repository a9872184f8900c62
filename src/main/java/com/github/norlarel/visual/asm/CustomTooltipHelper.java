package com.github.norlarel.visual.asm;

import java.lang.reflect.Constructor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.Event;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Fires the Custom Tooltips mod's {@code RenderTooltipEvent} on {@code MinecraftForge.EVENT_BUS}
 * without compiling against that mod: the event class and its constructor are looked up once
 * through reflection, and a new event is built for every call.
 *
 * <p>Before posting, the GL state is set up for screen-space drawing (projection pushed and
 * replaced with a scaled-resolution ortho, modelview pushed, identity +
 * {@code glTranslatef(0,0,-2000)}), and restored afterwards. The event receives the mouse position
 * in scaled coordinates (screen centre while the mouse is grabbed). Does nothing if the Custom
 * Tooltips class isn't present.
 */
public final class CustomTooltipHelper {
    private CustomTooltipHelper() {}

    /**
     * Set before the lookup, so a missing mod or constructor is remembered and the lookup is never
     * retried.
     */
    private static boolean lookupDone;
    private static Constructor<?> eventConstructor;

    private static void resolve() {
        if (lookupDone) {
            return;
        }
        lookupDone = true;
        try {
            Class<?> eventClass = Class.forName("ru.kriperOok.customtooltips.RenderTooltipEvent");
            // Requires a public constructor taking exactly (ItemStack, int, int).
            eventConstructor = eventClass.getConstructor(ItemStack.class,int.class,int.class);
        } catch (Throwable t) {
            eventConstructor = null;
        }
    }

    /**
     * Slot holding a stack between {@link #stash} and {@link #takeStash}, which returns it and
     * clears the slot.
     */
    private static ItemStack pendingStack;

    public static void stash(ItemStack stack) {
        pendingStack = stack;
    }

    public static ItemStack takeStash() {
        ItemStack s=pendingStack;
        pendingStack=null;
        return s;
    }

    /**
     * @return {@code true} if Custom Tooltips was present and the tooltip event was posted;
     * {@code false} if the mod isn't installed, the stack is {@code null} or posting failed.
     */
    public static boolean draw(ItemStack stack,int x,int y) {
        resolve();
        if (eventConstructor == null || stack == null) {
            return false;
        }
        // Guards the finally block so matrices and attributes are popped only after they were
        // pushed.
        boolean pushedState = false;
        try {
            Minecraft mc = Minecraft.func_71410_x();
            ScaledResolution sr = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d);

            int realX;
            int realY;
            if (Mouse.isGrabbed()) {
                realX = sr.func_78326_a() / 2;
                realY = sr.func_78328_b() / 2;
            } else {
                // Multiplying before dividing keeps integer precision. With func_78326_a() = 427
                // and field_71443_c = 854, Mouse.getX() = 400 gives 400 * 427 / 854 = 200.
                realX = Mouse.getX() * sr.func_78326_a() / mc.field_71443_c;
                // LWJGL counts Y from the bottom, so the value is flipped. With func_78328_b() =
                // 240, field_71440_d = 480 and Mouse.getY() = 100, the result is 240 - 50 - 1 =
                // 189.
                realY = sr.func_78328_b() - Mouse.getY() * sr.func_78328_b() / mc.field_71440_d - 1;
            }

            // Built before any GL change, so if construction fails no state needs restoring.
            Event event = (Event)eventConstructor.newInstance(stack,realX,realY);

            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);

            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPushMatrix();
            GL11.glLoadIdentity();
            // The depth range is 1000..3000; the translate to z = -2000 below puts drawing at z =
            // 0 in the middle of it.
            GL11.glOrtho(0.0D, sr.func_78327_c(), sr.func_78324_d(), 0.0D, 1000.0D, 3000.0D);

            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPushMatrix();
            pushedState = true;
            GL11.glLoadIdentity();
            GL11.glTranslatef(0.0F, 0.0F, -2000.0F);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

            MinecraftForge.EVENT_BUS.post(event);
            return true;
        } catch (Throwable t) {
            return false;
        } finally {
            // Pops run in reverse push order and leave GL_MODELVIEW selected. They also run after
            // the return above.
            if (pushedState) {
                GL11.glMatrixMode(GL11.GL_MODELVIEW);
                GL11.glPopMatrix();
                GL11.glMatrixMode(GL11.GL_PROJECTION);
                GL11.glPopMatrix();
                GL11.glMatrixMode(GL11.GL_MODELVIEW);
                GL11.glPopAttrib();
            }
        }
    }
}
