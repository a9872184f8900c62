package com.github.norlarel.visual;

import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.ForgeSubscribe;

import org.lwjgl.opengl.GL11;

public class CooldownOverlayRenderer {

    /**
     * Рисует кулдауны поверх хотбара; ловим только Post-событие HOTBAR,
     * то есть после отрисовки самого хотбара.
     */
    @ForgeSubscribe
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        // Post fires once per overlay element. Without this filter the cooldowns would be drawn
        // several times each frame.
        if (event.type != RenderGameOverlayEvent.ElementType.HOTBAR) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;

        // Не рисуем поверх инвентаря и других GUI
        if (mc.field_71462_r != null) return;

        // Размеры экрана в правильном масштабе
        int guiScale = mc.field_71474_y.field_74335_Z, scaleFactor;
        // The largest factor up to the GUI scale setting (auto, 0: no bound) that keeps the scaled
        // screen at least 320x240. 2560x1440 gives 6, and 854x480 gives 2, even with Large (3).
        for (scaleFactor = 1; scaleFactor < (guiScale == 0 ? 1000 : guiScale) && mc.field_71443_c / (scaleFactor + 1) >= 320 && mc.field_71440_d / (scaleFactor + 1) >= 240; ++scaleFactor);
        int screenWidth  = mc.field_71443_c / scaleFactor;
        int screenHeight = mc.field_71440_d / scaleFactor;

        FontRenderer fr = mc.field_71466_p;

        // Хотбар центрирован: левый край = centerX - 91px, верхний = screenHeight - 22px
        int hotbarStartX = screenWidth / 2 - 91;
        int hotbarStartY = screenHeight - 22;

        // Only the nine hotbar slots are checked. Slot 2 on a 427-wide screen gives iconX = 213 -
        // 91 + 40 + 3 = 165.
        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = mc.field_71439_g.field_71071_by.func_70301_a(slot);
            if (stack == null) continue;

            String matchedEnch = findEnchInLore(stack);
            if (matchedEnch == null) continue;
            // isOnCooldown prunes expired entries, so the progress and remaining values below come
            // from a live cooldown.
            if (!CooldownVisualMod.activeCooldowns.isOnCooldown(matchedEnch)) continue;

            float progress  = CooldownVisualMod.activeCooldowns.getProgress(matchedEnch);
            float remaining = CooldownVisualMod.activeCooldowns.getRemainingSeconds(matchedEnch);

            // Левый верхний угол иконки: слоты по 20px, +3px от края слота
            int iconX = hotbarStartX + slot * 20 + 3;
            int iconY = hotbarStartY + 3;

            drawCooldownOverlay(iconX, iconY, progress);
            drawTimer(fr, iconX, iconY, remaining);
        }
    }

    /**
     * Ищет в лоре предмета строку, в которой содержится название кулдауна.
     * enchName — например "Power I". Ищем подстроку без учёта регистра и цветовых кодов, за которой
     * не идёт буква или цифра ("Power I" не находится в "Power II").
     */
    private String findEnchInLore(ItemStack stack) {
        List tooltip;
        try {
            tooltip = stack.func_82840_a(Minecraft.func_71410_x().field_71439_g, false);
        } catch (Exception e) {
            return null;
        }
        if (tooltip == null) return null;

        // The first active name with a matching tooltip line wins. HashMap order decides between
        // several matches.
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

    /**
     * Рисует затемнение кулдауна на иконке.
     * progress — доля оставшегося времени (1.0 = только начался).
     */
    private void drawCooldownOverlay(int x, int y, float progress) {
        CooldownOverlayUtil.draw(x, y, 16f, 16f, progress);
        // Blend is left off so the timer text that follows draws opaque.
        GL11.glDisable(GL11.GL_BLEND);
    }

    private void drawRect(int x1, int y1, int x2, int y2) {
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(x1, y1);
        GL11.glVertex2f(x1, y2);
        GL11.glVertex2f(x2, y2);
        GL11.glVertex2f(x2, y1);
        GL11.glEnd();
    }

    private void drawTimer(FontRenderer fr, int iconX, int iconY, float remaining) {
        // At 10 s and above, whole seconds rounded up (12.3 shows 13). Below that, one decimal
        // (4.27 shows 4.3).
        String text = remaining >= 10
                ? String.valueOf((int) Math.ceil(remaining))
                : String.format("%.1f", remaining);

        // Centered on the 16 px icon: the text's half-width is subtracted from iconX + 8.
        int textX = iconX + 8 - fr.func_78256_a(text) / 2;
        int textY = iconY + 5;

        // Тень для читаемости
        fr.func_78276_b(text, textX + 1, textY + 1, 0x000000);
        // The text turns yellow at 3 s or less and is white otherwise.
        fr.func_78276_b(text, textX,     textY,     remaining <= 3 ? 0xFFFF55 : 0xFFFFFF);
    }

    private String stripColor(String s) {
        // Strips both § and & color/format codes, then trims, so tooltip lines and names compare
        // as plain text.
        return s.replaceAll("[§&][0-9a-fk-orA-FK-OR]", "").trim();
    }
}
