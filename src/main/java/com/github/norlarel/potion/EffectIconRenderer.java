/*
 * Draws a column of active effects 124 px to the left of a GUI whose position is read by
 * reflection. Each effect with a registered Potion gets an 18 px icon, its localized name with a
 * level suffix, and its duration below it. Icons are PNG resources loaded once per id, with misses
 * also cached. Rows are 33 px apart, and the spacing shrinks when there are more than five
 * effects.
 */
package com.github.norlarel.potion;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.I18n;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

import org.lwjgl.opengl.GL11;

/**
 * Client-only рисовалка панели активных эффектов слева от GUI-контейнера.
 */
public final class EffectIconRenderer {

    private static final int ICON_SIZE = 18;
    /**
     * Keyed by effect id. A null value records that the icon could not be loaded, so loading is
     * not retried.
     */
    private static final Map<Integer, DynamicTexture> ICON_CACHE = new HashMap<Integer, DynamicTexture>();
    
    // Предупреждение о ненайденных полях выводится только один раз
    private static boolean loggedMissingFields = false;
    
    private EffectIconRenderer() {}

    /**
     * 
     * @param guiContainer   объект GUI, от которого берётся позиция
     * @param guiLeftName    имя int-поля левого края GUI (запасной вариант - "guiLeft")
     * @param guiTopName     имя int-поля верхнего края GUI (запасной вариант - "guiTop")
     */
    public static void render(Object guiContainer, String guiLeftName, String guiTopName) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;

        Collection<PotionEffect> effects = mc.field_71439_g.func_70651_bq();
        if (effects == null || effects.isEmpty()) return;

        // The caller's name is tried first, then the "guiLeft" fallback.
        Integer guiLeft = readIntField(guiContainer, guiLeftName, "guiLeft");
        Integer guiTop = readIntField(guiContainer, guiTopName, "guiTop");
        if (guiLeft == null || guiTop == null) {
        	
        	// Поля не найдены - рисуем от (0, 0)
        	if (!loggedMissingFields) {
        		loggedMissingFields = true;
        		System.out.println("[GuiAPI] [WARN] EffectIconRenderer: guiLeft/guiTop не "
        				+ "найдены рефлексией на " + guiContainer.getClass().getName()
        				+ " (пробовали " + guiLeftName + "/" + guiTopName + ")"
        				+ " - панель эффектов не будет позиционироваться правильно.");
        	}
            // The warning is printed only once, but this fallback to (0, 0) happens on every call.
            guiLeft = 0;
            guiTop = 0;
        }

        int x = guiLeft - 124;
        int y = guiTop;

        FontRenderer fontRenderer = mc.field_71466_p;
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glDisable(GL11.GL_LIGHTING);

        int rowHeight = 33;
        if (effects.size() > 5) {
            // Example: 7 effects gives 132 / 6 = 22 px per row, so the last row starts 132 px
            // below the first.
            rowHeight = 132 / (effects.size() - 1);
        }

        for (PotionEffect potionEffect : effects) {
            int id = potionEffect.func_76456_a();
            // Ids outside the Potion array or with no registered Potion are skipped, and they take
            // up no row.
            Potion potion = (id >= 0 && id < Potion.field_76425_a.length) ? Potion.field_76425_a[id] : null;
            if (potion == null) continue;

            // Resets the colour before each icon so the quad is drawn untinted.
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            DynamicTexture icon = bindIcon(id);
            if (icon != null) {
                // If no icon exists, the name and duration are still drawn at the same offsets.
                drawIcon(x + 6, y + 7);
            }
            
            // Локализованное название эффекта и уровень римскими цифрами
            String name = I18n.func_135053_a(potion.func_76393_a());
            int amplifier = potionEffect.func_76458_c();
            // Amplifier 0 and anything above 3 get no suffix.
            if (amplifier == 1) name += " II";
            else if (amplifier == 2) name += " III";
            else if (amplifier == 3) name += " IV";
            
            // The text starts 28 px into the row, just right of the icon area.
            fontRenderer.func_78261_a(name, x + 10 + ICON_SIZE, y + 6, 0xFFFFFF);
            // Длительность под названием эффекта
            String duration = Potion.func_76389_a(potionEffect);
            fontRenderer.func_78261_a(duration, x + 10 + ICON_SIZE, y + 6 + 10, 0x7F7F7F);
            
            y += rowHeight;
        }

        GL11.glEnable(GL11.GL_LIGHTING);
    }

    private static void drawIcon(int x, int y) {
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBegin(GL11.GL_QUADS);
        // The quad is wound top-left, bottom-left, bottom-right, top-right, with texture
        // coordinates covering the whole texture once.
        GL11.glTexCoord2f(0.0F, 0.0F); GL11.glVertex2f(x, y);
        GL11.glTexCoord2f(0.0F, 1.0F); GL11.glVertex2f(x, y + ICON_SIZE);
        GL11.glTexCoord2f(1.0F, 1.0F); GL11.glVertex2f(x + ICON_SIZE, y + ICON_SIZE);
        GL11.glTexCoord2f(1.0F, 0.0F); GL11.glVertex2f(x + ICON_SIZE, y);
        GL11.glEnd();
    }

    /** Привязывает иконку эффекта по id. Результат загрузки кэшируется, в том числе отсутствие иконки (null). */
    private static DynamicTexture bindIcon(int id) {
        DynamicTexture texture = ICON_CACHE.get(id);
        // containsKey tells a cached miss (null value) apart from an id never tried.
        if (texture == null && !ICON_CACHE.containsKey(id)) {
            texture = loadIcon(id);
            ICON_CACHE.put(id, texture);
        }
        if (texture != null) {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.func_110552_b());
        }
        return texture;
    }

    private static DynamicTexture loadIcon(int id) {
        try {
            InputStream in = EffectIconRenderer.class.getResourceAsStream("/potion_icons/" + id + ".png");
            // A missing resource returns null without a log line, and bindIcon caches that null.
            if (in == null) return null;
            try {
                return new DynamicTexture(ImageIO.read(in));
            } finally {
                // The stream is closed even when ImageIO.read throws.
                in.close();
            }
        } catch (Exception e) {
            System.out.println("[GuiAPI] [WARN] EffectIconRenderer: не удалось "
            		+ "загрузить иконку id=" + id + ": " + e);
            return null;
        }
    }

    // Ищет int-поле по первому подходящему имени вверх по иерархии классов
    private static Integer readIntField(Object instance, String... names) {
        for (String name : names) {
            if (name == null) continue;
            // For each name, the search goes from the runtime class up through its superclasses. A
            // field with that name but a non-int type is passed over.
            Class<?> c = instance.getClass();
            while (c != null) {
                try {
                    Field f = c.getDeclaredField(name);
                    if (f.getType() != int.class) { c = c.getSuperclass(); continue; }
                    f.setAccessible(true);
                    return f.getInt(instance);
                } catch (NoSuchFieldException ignored) {
                    c = c.getSuperclass();
                } catch (Exception e) {
                    // Any other exception, such as an access failure, returns null at once without
                    // trying the remaining names.
                    return null;
                }
            }
        }
        return null;
    }
}
