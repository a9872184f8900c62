/*
 * Runs at the end of each render tick and, while a container screen is open, draws a darkening
 * sweep and a countdown over each slot whose item tooltip names an active cooldown. lastGui and
 * ticksSinceOpen persist between ticks, so drawing begins only once a screen has been open for
 * three counted ticks, and the wait restarts whenever the screen changes. Screen offsets, per-slot
 * icon sizes and an optional backpack slot list are read by reflection, with defaults when they
 * are absent.
 */
package com.github.norlarel.visual;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public class GuiCooldownRenderer implements ITickHandler {

    private GuiContainer lastGui = null;
    private int ticksSinceOpen = 0;

    public void tickStart(EnumSet<TickType> type, Object... tickData) {}

    public void tickEnd(EnumSet<TickType> type, Object... tickData) {
        Minecraft mc = Minecraft.func_71410_x();
        if (!(mc.field_71462_r instanceof GuiContainer)) {
            lastGui = null;
            ticksSinceOpen = 0;
            return;
        }

        if (mc.field_71439_g == null) return;
        // Returning here skips the counter update, so the three-tick wait counts only ticks that
        // had active cooldowns.
        if (CooldownVisualMod.activeCooldowns.getActiveNames().isEmpty()) return;

        GuiContainer gui = (GuiContainer) mc.field_71462_r;

        if (gui != lastGui) {
            lastGui = gui;
            ticksSinceOpen = 0;
        }

        // The counter reads 1 on the first counted tick of a screen; ticks 1 and 2 return below,
        // and drawing starts when it reaches 3.
        ticksSinceOpen++;

        // Wait a few ticks after the GUI opens before drawing
        if (ticksSinceOpen < 3) return;

        FontRenderer fr = mc.field_71466_p;

        int guiLeft = getIntField(gui, "field_74198_m");
        int guiTop = getIntField(gui, "field_74197_n");

        // All attributes are saved and depth testing is turned off so the overlays draw over the
        // item icons; the pop at the end restores the caller's state.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glDisable(GL11.GL_DEPTH_TEST);

        int[] slotIconSizes = getIntArrayField(gui, "slotIconSize");
        List<?> mainSlots = gui.field_74193_d.field_75151_b;

        for (int i = 0; i < mainSlots.size(); i++) {
            Slot slot = (Slot) mainSlots.get(i);
            if (slot.field_75222_d <= 4) continue;

            // The size array is indexed by position in the main slot list; a missing array, a
            // short array or a non-positive entry falls back to 16.
            float size = (slotIconSizes != null && i < slotIconSizes.length && slotIconSizes[i] > 0)
                ? slotIconSizes[i] : 16.0f;

            renderSlotCooldown(slot, size, guiLeft, guiTop, fr);
        }

        List<?> backpackSlots = getListField(gui, "backpackSlotList");
        if (backpackSlots != null) {
            // Backpack slots share one size, taken from a static int on the screen class, or 16 if
            // none is found; entries that are not Slots are skipped.
            float backpackSize = getIntStaticField(gui.getClass(), "BACKPACK_SLOT_SIZE", 16);

            for (Object slotObject : backpackSlots) {
                if (!(slotObject instanceof Slot)) continue;
                renderSlotCooldown((Slot) slotObject, backpackSize, guiLeft, guiTop, fr);
            }
        }

        GL11.glPopAttrib();
    }

    private void renderSlotCooldown(Slot slot, float size, int guiLeft, int guiTop, FontRenderer fr) {
        if (!slot.func_75216_d()) return;

        ItemStack stack = slot.func_75211_c();
        String matchedEnch = findEnchInLore(stack);
        if (matchedEnch == null) return;
        if (!CooldownVisualMod.activeCooldowns.isOnCooldown(matchedEnch)) return;

        float progress = CooldownVisualMod.activeCooldowns.getProgress(matchedEnch);
        float remaining = CooldownVisualMod.activeCooldowns.getRemainingSeconds(matchedEnch);

        // The slot's 16-pixel cell is centred at its position plus 8, and the icon square of the
        // given size is centred on that point; for example, guiLeft 100, slot x 10 and size 24
        // give centre 118 and left edge 106.
        float centerX = guiLeft + slot.field_75223_e + 8;
        float centerY = guiTop + slot.field_75221_f + 8;
        float iconX = centerX - size / 2f;
        float iconY = centerY - size / 2f;

        CooldownOverlayUtil.draw(iconX, iconY, size, size, progress);
        drawTimer(fr, (int) centerX, iconY, size, remaining);
    }

    /**
     * Searches the object's class and then each superclass for a declared int field with that
     * name, returning the first readable value or 0; a field that throws on read is skipped and
     * the search goes on.
     */
    private int getIntField(Object obj, String name) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == int.class && f.getName().equals(name)) {
                    f.setAccessible(true);
                    try { return f.getInt(obj); } catch (Exception ignored) {}
                }
            }
        }
        return 0;
    }

    /**
     * Uses the same hierarchy search as getIntField, here for an int[] field, and returns null
     * when none is readable.
     */
    private int[] getIntArrayField(Object obj, String name) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == int[].class && f.getName().equals(name)) {
                    f.setAccessible(true);
                    try { return (int[]) f.get(obj); } catch (Exception ignored) {}
                }
            }
        }
        return null;
    }

    private List<?> getListField(Object obj, String name) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (List.class.isAssignableFrom(f.getType()) && f.getName().equals(name)) {
                    f.setAccessible(true);
                    try { return (List<?>) f.get(obj); } catch (Exception ignored) {}
                }
            }
        }
        return null;
    }

    /**
     * Uses the same search for a static int field, read with a null receiver, and returns fallback
     * when none is readable.
     */
    private int getIntStaticField(Class<?> cls, String name, int fallback) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == int.class && f.getName().equals(name)) {
                    f.setAccessible(true);
                    try { return f.getInt(null); } catch (Exception ignored) {}
                }
            }
        }
        return fallback;
    }

    /**
     * Returns the first active name found in any tooltip line, ignoring case and colour codes,
     * with no letter or digit right after it ("Power I" is not found in "Power II");
     * null if building the tooltip throws.
     */
    private String findEnchInLore(ItemStack stack) {
        List tooltip;
        try {
            tooltip = stack.func_82840_a(Minecraft.func_71410_x().field_71439_g, false);
        } catch (Exception e) {
            return null;
        }
        if (tooltip == null) return null;

        // Names are tried in the order getActiveNames yields them. The original name, colour codes
        // included, is returned because it is the key for the later cooldown lookups.
        for (String enchName : CooldownVisualMod.activeCooldowns.getActiveNames()) {
            String cleanEnch = stripColor(enchName);
            Pattern name = CooldownOverlayUtil.namePattern(cleanEnch.toLowerCase());
            for (Object line : tooltip) {
                if (line == null) continue;
                if (name.matcher(stripColor(line.toString()).toLowerCase()).find()) {
                    return enchName;
                }
            }
        }
        return null;
    }

    private void drawTimer(FontRenderer fr, int centerX, float iconTopY, float size, float remaining) {
        // Ten seconds or more shows a rounded-up integer, so 12.3 shows 13; below that it shows
        // one decimal place, so 2.04 shows 2.0.
        String text = (remaining >= 10f)
            ? String.valueOf((int) Math.ceil(remaining))
            : String.format("%.1f", remaining);
        int textX = centerX - fr.func_78256_a(text) / 2;
        // The text top sits 0.3125 of the icon size below the icon's top edge, which is 5 pixels
        // for a 16-pixel icon.
        int textY = (int)(iconTopY + size * 0.3125f);
        // A black copy offset by one pixel is drawn first as a shadow, then the text on top in
        // yellow at three seconds or less and in white otherwise.
        fr.func_78276_b(text, textX + 1, textY + 1, 0x000000);
        fr.func_78276_b(text, textX, textY, remaining <= 3f ? 0xFFFF55 : 0xFFFFFF);
    }

    private String stripColor(String s) {
        // Removes a section sign or ampersand followed by a formatting code character, then trims,
        // so both kinds of colour code are ignored when comparing.
        return s.replaceAll("[\u00a7&][0-9a-fk-orA-FK-OR]", "").trim();
    }

    public EnumSet<TickType> ticks() {
        return EnumSet.of(TickType.RENDER);
    }

    public String getLabel() {
        return "GuiCooldownRenderer";
    }
}
