package com.github.norlarel.visual;

import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

/**
 * Наложение «затемнения кулдауна с обратным отсчётом» на иконки предметов
 * брони, которые рендерит ArmorStatusHUD. Следует экранной
 * позиции/ориентации самого ArmorStatusHUD, так что оверлей
 * встаёт поверх соответствующей иконки.
 */
public final class ArmorStatusHudCooldownRenderer {
	
	private ArmorStatusHudCooldownRenderer() {
	}

	/*
	 * Порядок слотов сверху вниз: шлем, нагрудник, поножи, ботинки, -1 = предмет в руке
	 */
	private static final int[] ARMORSTATUSHUD_SLOT_ORDER = {3, 2, 1, 0, -1};
	/*
	 * Ленивый поиск полей по имени через рефлексию, чтобы у нас не было жёсткой compile-time-зависимости
	 * от ArmorStatusHUD (мод может вообще отсутствовать, или версия может поменять поля) — при любой
	 * ошибке рендер молча отключается.
	 */
	private static boolean ashLookupDone;
	private static Class<?> ashClass;
	private static Field ashAlignMode, ashXOffset, ashYOffset, ashYOffsetBottomCenter;
	private static Field ashApplyXOffsetToCenter, ashApplyYOffsetToMiddle, ashShowEquippedItem, ashEnableItemName;

	private static void resolveArmorStatusHud() {
		if (ashLookupDone) return;
		// Set before the lookup so a failed lookup is never retried. The overlay then stays off
		// until restart.
		ashLookupDone = true;
		try {
			ashClass = Class.forName("bspkrs.armorstatushud.ArmorStatusHUD");
			ashAlignMode               = ashClass.getField("alignMode");
			ashXOffset                 = ashClass.getField("xOffset");
			ashYOffset                 = ashClass.getField("yOffset");
			ashYOffsetBottomCenter     = ashClass.getField("yOffsetBottomCenter");
			ashApplyXOffsetToCenter    = ashClass.getField("applyXOffsetToCenter");
			ashApplyYOffsetToMiddle    = ashClass.getField("applyYOffsetToMiddle");
			ashShowEquippedItem        = ashClass.getField("showEquippedItem");
			ashEnableItemName          = ashClass.getField("enableItemName");
			System.out.println("[GuiAPI] ArmorStatusHudCooldownRenderer: resolved ArmorStatusHUD fields OK");
		} catch (Throwable t) {
			// ashClass doubles as the enabled flag, and render checks it right after resolving.
			ashClass = null;
			System.out.println("[GuiAPI] ArmorStatusHudCooldownRenderer: ArmorStatusHUD not found/fields changed, armor-icon cooldown overlay disabled: " + t);
		}
	}
	/*
	 * Вычисляет масштаб, позицию и ориентацию по настройкам ArmorStatusHUD.
	 */
	public static void render() {
		Minecraft mc = Minecraft.func_71410_x();
		// Same early return as the hotbar overlay.
		if ((mc.field_71439_g == null) || (mc.field_71462_r != null)) return;

		resolveArmorStatusHud();
		if (ashClass == null) return;

		String alignMode;
		int xOffset, yOffset, yOffsetBottomCenter;
		boolean showEquippedItem, enableItemName, applyYOffsetToMiddle;
		// Fields are read every frame so HUD setting changes are followed live. A read failure
		// skips only this frame.
		try {
			alignMode              = (String) ashAlignMode.get(null);
			xOffset                = ashXOffset.getInt(null);
			yOffset                = ashYOffset.getInt(null);
			yOffsetBottomCenter    = ashYOffsetBottomCenter.getInt(null);
			showEquippedItem       = ashShowEquippedItem.getBoolean(null);
			enableItemName         = ashEnableItemName.getBoolean(null);
			applyYOffsetToMiddle   = ashApplyYOffsetToMiddle.getBoolean(null);
		} catch (Throwable t) {
			return;
		}
		if (alignMode == null) return;
		String am = alignMode.toLowerCase();

		if (am.contains("center")) return; // в центральных режимах оверлей не рисуем
		// Empty slots take no row, so row positions count only the stacks that are present, top to
		// bottom in slot order.
		ItemStack[] rowStacks = new ItemStack[ARMORSTATUSHUD_SLOT_ORDER.length];
		int rowCount = 0;
		for (int slotIndex : ARMORSTATUSHUD_SLOT_ORDER) {
			ItemStack stack = (slotIndex == -1)
					? (showEquippedItem ? mc.field_71439_g.func_71045_bC() : null)
							: mc.field_71439_g.field_71071_by.field_70460_b[slotIndex];
					if (stack != null) rowStacks[rowCount++] = stack;
		}
		if (rowCount == 0) return;

		int guiScale = mc.field_71474_y.field_74335_Z, scaleFactor;
		// The largest factor up to the GUI scale setting (auto, 0: no bound) that keeps the scaled
		// screen at least 320x240. 2560x1440 gives 6, and 854x480 gives 2, even with Large (3).
		for (scaleFactor = 1; scaleFactor < (guiScale == 0 ? 1000 : guiScale) && mc.field_71443_c / (scaleFactor + 1) >= 320
				&& mc.field_71440_d / (scaleFactor + 1) >= 240; scaleFactor++);
		int screenWidth  = mc.field_71443_c / scaleFactor;
		int screenHeight = mc.field_71440_d / scaleFactor;
		FontRenderer fr  = mc.field_71466_p;

		int iconX;
		// Row pitch is 18 px with item names enabled and 16 px otherwise.
		int rowHeight = enableItemName ? 18 : 16;

		// Right-aligned modes place the icon's left edge 18 px in from the right edge, minus
		// xOffset.
		iconX = am.contains("right")
				? (screenWidth - xOffset - 18)
						: xOffset;

		int yBase;
		// Bottom modes stack upward. Four 16 px rows with yOffset 2 on a 240-high screen start at
		// 240 - 64 - 2 = 174.
		if (am.contains("bottomleft") || am.contains("bottomright"))
			yBase = screenHeight - (rowCount * rowHeight) - yOffset;
		else if (am.contains("bottomcenter"))
			yBase = screenHeight - (rowCount * rowHeight) - yOffsetBottomCenter;
		else if (am.contains("middle"))
			yBase = screenHeight / 2 - (rowCount * rowHeight) / 2 + (applyYOffsetToMiddle ? yOffset : 0);
		else
			yBase = yOffset;
		for (int i = 0; i < rowCount; i++) {
			ItemStack stack = rowStacks[i];
			int iconY = yBase + (i * rowHeight);

			String matchedEnch = findEnchInLore(stack);
			if (matchedEnch != null && CooldownVisualMod.activeCooldowns.isOnCooldown(matchedEnch)) {
				float progress  = CooldownVisualMod.activeCooldowns.getProgress(matchedEnch);
				float remaining = CooldownVisualMod.activeCooldowns.getRemainingSeconds(matchedEnch);

				CooldownOverlayUtil.draw(iconX, iconY, 16.0F, 16.0F, progress);
				// Depth test and blend are turned off before the text so the timer draws over the
				// overlay.
				GL11.glDisable(GL11.GL_DEPTH_TEST);
				GL11.glDisable(GL11.GL_BLEND);
				drawTimer(fr, iconX, iconY, remaining);
			}
		}
	}

	/**
	 * Returns the first active cooldown name found in any tooltip line, ignoring case and color
	 * codes, with no letter or digit right after it ("Power I" is not found in "Power II"). HashMap
	 * order decides between several matches.
	 */
	private static String findEnchInLore(ItemStack stack) {
		List<?> tooltip;
		try {
			// Building a tooltip can throw for some items. Those items simply get no overlay.
			tooltip = stack.func_82840_a(Minecraft.func_71410_x().field_71439_g, false);
		} catch (Exception e) {
			return null;
		}
		if (tooltip == null) return null;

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

	private static void drawTimer(FontRenderer fr, int iconX, int iconY, float remaining) {
		// At 10 s and above, whole seconds rounded up (12.3 shows 13). Below that, one decimal
		// (4.27 shows 4.3).
		String text = remaining >= 10
				? String.valueOf((int) Math.ceil(remaining))
						: String.format("%.1f", remaining);

		// Centered on the 16 px icon: the text's half-width is subtracted from iconX + 8.
		int textX = iconX + 8 - fr.func_78256_a(text) / 2;
		int textY = iconY + 5;
		fr.func_78276_b(text, textX + 1, textY + 1, 0x000000);
		// The shadow is drawn first at +1,+1. The text turns yellow at 3 s or less and is white
		// otherwise.
		fr.func_78276_b(text, textX,     textY,     remaining <= 3 ? 0xFFFF55 : 0xFFFFFF);
	}

	private static String stripColor(String s) {
		// Strips both § and & color/format codes, then trims.
		return s.replaceAll("[§&][0-9a-fk-orA-FK-OR]", "").trim();
	}
}
