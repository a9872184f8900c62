/*
 * Draws the local player's active potion effects as HUD rows, each with an optional background
 * slot, an icon loaded from a classpath PNG, a name and a duration string. render drives the work:
 * it picks a row height and the first row's Y through getY, then for each effect chooses a name,
 * an X through getX, and draws through drawRect, drawIcon and the font renderer. Two static maps
 * persist across calls: ICON_CACHE holds loaded icon textures, and maxDurationSeen holds the
 * largest duration seen per potion id, which shouldRender reads to decide blinking. Every layout
 * choice comes from static settings on StatusEffectHUD.
 */
package com.github.norlarel.potion;

import bspkrs.statuseffecthud.StatusEffectHUD;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.I18n;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class StatusEffectHudIconRenderer {

    /**
     * Edge length of the square icon in GUI pixels, used both for the drawn quad and for spacing
     * the text beside it.
     */
    private static final int ICON_SIZE = 18;
    /**
     * Keyed by potion id; a key mapped to null records a failed load, so bindIcon tells an absent
     * key apart from a null value.
     */
    private static final Map<Integer, DynamicTexture> ICON_CACHE = new HashMap<Integer, DynamicTexture>();
    /**
     * Largest remaining-tick count observed per potion id while active; it only grows inside
     * render and is trimmed to the active ids at the end of each render.
     */
    private static final Map<Integer, Integer> maxDurationSeen = new HashMap<Integer, Integer>();
    /**
     * Display strings keyed by unlocalized potion name, each starting with a formatting code;
     * looked up before falling back to I18n.
     */
    private static final Map<String, String> EFFECT_NAMES = new HashMap<String, String>();

    static {
        EFFECT_NAMES.put("potion.moveSpeed", "§#33EBFFСкорость");
        EFFECT_NAMES.put("potion.moveSlowdown", "§#8BAFE0Медлительность");
        EFFECT_NAMES.put("potion.digSpeed", "§#D9C043Ускорение");
        EFFECT_NAMES.put("potion.digSlowDown", "§#e7e7e7Утомление");
        EFFECT_NAMES.put("potion.damageBoost", "§#FFC700Сила");
        EFFECT_NAMES.put("potion.heal", "§#F82423Мгновенное лечение");
        EFFECT_NAMES.put("potion.harm", "§#A9656AМоментальный урон");
        EFFECT_NAMES.put("potion.jump", "§#00e0a8Прыгучесть");
        EFFECT_NAMES.put("potion.confusion", "§#3ce123Тошнота");
        EFFECT_NAMES.put("potion.regeneration", "§#CD5CABВосстановление");
        EFFECT_NAMES.put("potion.resistance", "§#2552A5Сопротивление урону");
        EFFECT_NAMES.put("potion.fireResistance", "§#FF9900Огнестойкость");
        EFFECT_NAMES.put("potion.waterBreathing", "§#98DAC0Дыхание под водой");
        EFFECT_NAMES.put("potion.invisibility", "§#F6F6F6Невидимость");
        EFFECT_NAMES.put("potion.blindness", "§8Слепота");
        EFFECT_NAMES.put("potion.nightVision", "§#C2FF66Ночное зрение");
        EFFECT_NAMES.put("potion.hunger", "§#63895dГолод");
        EFFECT_NAMES.put("potion.weakness", "§#484D48Слабость");
        EFFECT_NAMES.put("potion.poison", "§#87A363Отравление");
        EFFECT_NAMES.put("potion.wither", "§#736156Иссушение");
        EFFECT_NAMES.put("potion.healthBoost", "§#dc143cПовышение здоровья");
        EFFECT_NAMES.put("potion.absorption", "§#8BAFE0Поглощение");
        EFFECT_NAMES.put("potion.saturation", "§#FDFF84Сытость");
        EFFECT_NAMES.put("potion.glowing", "§#94A061Свечение");
        EFFECT_NAMES.put("potion.levitation", "§#CEFFFFЛевитация");
        EFFECT_NAMES.put("potion.luck", "§#59C106Удача");
        EFFECT_NAMES.put("potion.unluck", "§#C0A44DНеудача");
        EFFECT_NAMES.put("potion.slowFalling", "§#F3CFB9Медленное падение");
        EFFECT_NAMES.put("potion.darkness", "§8Тьма");
    }

    private StatusEffectHudIconRenderer() {}

    /**
     * Draws the player's active potion effects (icon, name and duration) on the HUD.
     */
    public static void render(Object mcObj) {
        // Fog is disabled before the early returns, so this GL state changes even when nothing is
        // drawn.
        GL11.glDisable(GL11.GL_FOG);

        final Minecraft mc = (Minecraft) mcObj;
        if (mc.field_71439_g == null) {
            return;
        }

        final Collection<PotionEffect> activeEffects = mc.field_71439_g.func_70651_bq();

        if (activeEffects == null || activeEffects.isEmpty()) {
            return;
        }

        final ScaledResolution res = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d);
        final FontRenderer fr = mc.field_71466_p;

        // With more than five effects and a background, rows share 132 pixels; for example 7
        // effects give 132 / 6 = 22 pixels per row instead of 33.
        int rowHeight = StatusEffectHUD.enableBackground ? 33 : (StatusEffectHUD.enableEffectName ? 20 : ICON_SIZE);
        if (activeEffects.size() > 5 && StatusEffectHUD.enableBackground) {
            rowHeight = 132 / (activeEffects.size() - 1);
        }
        // getY needs the row count times the row height to centre or bottom-anchor the whole
        // block.
        int rowY = getY(res, activeEffects.size(), rowHeight);

        // A substring test, so topright, middleright and bottomright all select right-aligned
        // layout.
        final boolean rightAlign = StatusEffectHUD.alignMode.toLowerCase().contains("right");

        for (PotionEffect potionEffect : activeEffects) {
            int potionId = potionEffect.func_76456_a(); // getPotionID()

            // Skips ids that fall outside the potion registry array rather than indexing past it.
            if (potionId < 0 || potionId >= Potion.field_76425_a.length) {
                continue;
            }

            Potion potion = Potion.field_76425_a[potionId];
            if (potion == null) {
                continue;
            }

            final int duration = potionEffect.func_76459_b(); // getDuration()

            // Keeps the peak; an effect first seen at 600 ticks keeps 600 as it counts down, and
            // reapplying it with a longer duration raises the stored value.
            final Integer seenMax = maxDurationSeen.get(potionId);
            if (seenMax == null || seenMax < duration) {
                maxDurationSeen.put(potionId, duration);
            }

            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

            // Stays empty when names are disabled; the width passed to getX then measures "0:00"
            // instead.
            String potionName = "";
            if (StatusEffectHUD.enableEffectName) {
                final String unlocalizedName = potion.func_76393_a(); // getName()
                final String hardcodedName = EFFECT_NAMES.get(unlocalizedName);
                potionName = hardcodedName != null ? hardcodedName : I18n.func_135053_a(unlocalizedName);

                // Amplifier is 0-based, so 1 is shown as level II
                final int amp = potionEffect.func_76458_c(); // getAmplifier()
                // Amplifier 0 gets no suffix, and so does any amplifier above 3.
                if (amp == 1) {
                    potionName += " II";
                } else if (amp == 2) {
                    potionName += " III";
                } else if (amp == 3) {
                    potionName += " IV";
                }
            }

            // The ternary yields either a fixed 120 or 22 plus the text width, with 22 covering
            // the icon and its gap.
            final int xBase = getX(
                res,
                StatusEffectHUD.enableBackground ? 120 : 22 + fr.func_78256_a(potionName.isEmpty() ? "0:00" : potionName)
            );

            final String effectDuration = Potion.func_76389_a(potionEffect); // getDurationString()

            if (StatusEffectHUD.enableBackground) {
                // 140x32 slot background from the inventory texture
                bindInventoryTexture(mc);
                // The texture coordinates are normalized, so 166 / 256 selects the pixel row where
                // the 140x32 slot starts.
                drawRect(xBase, rowY, 0, 166.0f / 256.0f, 140, 32, 256, 256);
            }

            // Affects only the icon; the duration text below calls shouldRender directly, so it
            // blinks even when icon blinking is off.
            final boolean blinkOk = !StatusEffectHUD.enableIconBlink || shouldRender(potionId, duration, StatusEffectHUD.durationBlinkSeconds);

            if (rightAlign) {
                // Right-aligned: everything is laid out leftwards from the inset right edge
                int rightInset = getX(res, 0);

                // The icon ends at the inset right edge, 24 pixels in with a background (6 of
                // padding) and 18 without.
                int iconX = rightInset;
                if (potion.func_76400_d() && blinkOk) {
                    if (StatusEffectHUD.enableBackground) {
                        iconX -= ICON_SIZE + 6;
                    } else {
                        iconX -= ICON_SIZE;
                    }
                    int iconY = rowY + (StatusEffectHUD.enableBackground ? 7 : 0);
                    drawIcon(potionId, iconX, iconY);
                }

                // Text is right-aligned to the left of the icon slot
                int textRight = rightInset + (StatusEffectHUD.enableBackground ? -10 : -4) - ICON_SIZE;

                // The text ends 4 pixels left of the icon in both modes, e.g. rightInset - 28
                // against an icon starting at rightInset - 24.
                int nameX = textRight - fr.func_78256_a(potionName);
                int nameY = rowY + (StatusEffectHUD.enableBackground ? 6 : 0);
                fr.func_78261_a("§" + StatusEffectHUD.effectNameColor + potionName + "§r", nameX, nameY, 0xFFFFFF);

                if (shouldRender(potionId, duration, StatusEffectHUD.durationBlinkSeconds)) {
                    int durX = textRight - fr.func_78256_a(effectDuration);
                    // The duration sits 10 pixels below the name when names are shown, otherwise
                    // 5, so the lone line is roughly centred in the row.
                    int durY = nameY + (StatusEffectHUD.enableEffectName ? 10 : 5);
                    fr.func_78261_a("§" + StatusEffectHUD.durationColor + effectDuration + "§r", durX, durY, 0xFFFFFF);
                }

            } else {
                // Left-aligned
                if (potion.func_76400_d() && blinkOk) {
                    int iconY = rowY + (StatusEffectHUD.enableBackground ? 7 : 0);
                    // The 6-pixel offset matches the padding used for right alignment, placing the
                    // icon inside the background slot.
                    int iconX = xBase + (StatusEffectHUD.enableBackground ? 6 : 0);
                    drawIcon(potionId, iconX, iconY);
                }

                // Text starts after the padding plus the icon width
                int textX = xBase + (StatusEffectHUD.enableBackground ? 28 : 22);

                // The name is drawn even when empty, leaving only the color codes to render.
                fr.func_78261_a("§" + StatusEffectHUD.effectNameColor + potionName + "§r", textX, rowY + (StatusEffectHUD.enableBackground ? 6 : 0), 0xFFFFFF);

                if (shouldRender(potionId, duration, StatusEffectHUD.durationBlinkSeconds)) {
                    int durY = rowY + (StatusEffectHUD.enableBackground ? 6 : 0);
                    if (StatusEffectHUD.enableEffectName) {
                        durY += 10;
                    } else {
                        durY += 5;
                    }
                    fr.func_78261_a("§" + StatusEffectHUD.durationColor + effectDuration + "§r", textX, durY, 0xFFFFFF);
                }
            }

            // Rows always advance downward, whatever the vertical anchor.
            rowY += rowHeight;
        }

        // Forget the max durations of effects that are no longer active
        if (!maxDurationSeen.isEmpty()) {
            // retainAll drops ids of expired effects, so a later reapplication starts its maximum
            // from scratch.
            Set<Integer> activeIds = new HashSet<Integer>();
            for (PotionEffect activeEffect : activeEffects) {
                activeIds.add(activeEffect.func_76456_a());
            }
            maxDurationSeen.keySet().retainAll(activeIds);
        }

        // Resets the color so later HUD drawing is not tinted.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Returns true steadily when no maximum is recorded, when the maximum is at most 400 ticks, or
     * when whole seconds left exceed the threshold; otherwise it is true in the first 10 ticks of
     * each 20-tick second. With threshold 10, ticksLeft 195 gives 9 seconds and 195 % 20 = 15, so
     * false; 189 gives 9, so true.
     */
    private static boolean shouldRender(final int potionId, final int ticksLeft, final int thresholdSeconds) {
        final Integer maxSeen = maxDurationSeen.get(potionId);
        if (maxSeen == null || maxSeen <= 400 || ticksLeft / 20 > thresholdSeconds) {
            return true;
        } else {
            return ticksLeft % 20 < 10;
        }
    }

    /**
     * Centre modes centre the block, right modes end it xOffset from the right edge, and every
     * other mode starts it at xOffset. For example, a scaled width of 480 and a width of 120
     * centre at 240 - 60 = 180.
     */
    private static int getX(final ScaledResolution res, final int width) {
        final String mode = StatusEffectHUD.alignMode;
        if (mode.equalsIgnoreCase("topcenter") || mode.equalsIgnoreCase("middlecenter") || mode.equalsIgnoreCase("bottomcenter")) {
            return res.func_78326_a() / 2 - width / 2 + (StatusEffectHUD.applyXOffsetToCenter ? StatusEffectHUD.xOffset : 0);
        } else if (mode.equalsIgnoreCase("topright") || mode.equalsIgnoreCase("middleright") || mode.equalsIgnoreCase("bottomright")) {
            return res.func_78326_a() - width - StatusEffectHUD.xOffset;
        } else {
            return StatusEffectHUD.xOffset;
        }
    }

    /**
     * Integer division applies to the product: a scaled height of 270 with three 33-pixel rows in
     * a middle mode gives 135 - 99 / 2 = 135 - 49 = 86. Bottomcenter uses its own offset, and top
     * or unknown modes use yOffset directly.
     */
    private static int getY(final ScaledResolution res, final int rowCount, final int height) {
        final String mode = StatusEffectHUD.alignMode;
        if (mode.equalsIgnoreCase("middleleft") || mode.equalsIgnoreCase("middlecenter") || mode.equalsIgnoreCase("middleright")) {
            return res.func_78328_b() / 2 - rowCount * height / 2 + (StatusEffectHUD.applyYOffsetToMiddle ? StatusEffectHUD.yOffset : 0);
        } else if (mode.equalsIgnoreCase("bottomleft") || mode.equalsIgnoreCase("bottomright")) {
            return res.func_78328_b() - rowCount * height - StatusEffectHUD.yOffset;
        } else if (mode.equalsIgnoreCase("bottomcenter")) {
            return res.func_78328_b() - rowCount * height - StatusEffectHUD.yOffsetBottomCenter;
        } else {
            return StatusEffectHUD.yOffset;
        }
    }

    private static void bindInventoryTexture(final Minecraft mc) {
        // Binds the texture whose region drawRect then samples for the background slot.
        mc.func_110434_K().func_110577_a(new ResourceLocation("textures/gui/container/inventory.png"));
    }

    /**
     * u0 and v0 are already normalized while w and h are in pixels, so only the extents are
     * divided by the texture size; vertices run bottom-left, bottom-right, top-right, top-left.
     */
    private static void drawRect(final int x, final int y, final float u0, final float v0, final int w, final int h, final float texW, final float texH) {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b(); // startDrawingQuads
        t.func_78374_a(x, y + h, 0.0D, u0, v0 + h / texH); // addVertexWithUV
        t.func_78374_a(x + w, y + h, 0.0D, u0 + w / texW, v0 + h / texH);
        t.func_78374_a(x + w, y, 0.0D, u0 + w / texW, v0);
        t.func_78374_a(x, y, 0.0D, u0, v0);
        t.func_78381_a(); // draw
    }

    /**
     * Maps the whole texture, 0 to 1 on both axes, onto an ICON_SIZE square in immediate mode;
     * draws nothing when no texture is available.
     */
    private static void drawIcon(final int potionId, final int x, final int y) {
        final DynamicTexture texture = bindIcon(potionId);
        if (texture == null) {
            return;
        }
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0.0F, 1.0F); GL11.glVertex2f(x, y + ICON_SIZE);
        GL11.glTexCoord2f(1.0F, 1.0F); GL11.glVertex2f(x + ICON_SIZE, y + ICON_SIZE);
        GL11.glTexCoord2f(1.0F, 0.0F); GL11.glVertex2f(x + ICON_SIZE, y);
        GL11.glTexCoord2f(0.0F, 0.0F); GL11.glVertex2f(x, y);
        GL11.glEnd();
    }

    /**
     * Loads /potion_icons/<id>.png lazily on first request; any exception is swallowed, and the
     * stream is closed in finally even if decoding fails.
     */
    private static DynamicTexture bindIcon(final int id) {
        DynamicTexture texture = ICON_CACHE.get(id);
        // The containsKey check stops a cached failure from retrying the resource lookup on every
        // frame.
        if (texture == null && !ICON_CACHE.containsKey(id)) {
            try {
                final InputStream in = StatusEffectHudIconRenderer.class.getResourceAsStream("/potion_icons/" + id + ".png");
                if (in != null) {
                    try {
                        texture = new DynamicTexture(ImageIO.read(in));
                    } finally {
                        in.close();
                    }
                }
            } catch (Exception ignored) {
            }
            // A missing or unreadable icon is cached as null so it is not looked up again
            ICON_CACHE.put(id, texture);
        }
        if (texture != null) {
            // Binds only a loaded texture, so callers must check the returned value before
            // drawing.
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.func_110552_b()); // getGlTextureId
        }
        return texture;
    }
}
