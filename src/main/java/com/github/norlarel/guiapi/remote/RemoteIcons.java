package com.github.norlarel.guiapi.remote;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.texture.DynamicTexture;

import org.lwjgl.opengl.GL11;

/**
 * Loads the per-folder icons bundled under /settings_icons/ into GL textures as
 * DynamicTexture. Each key is the filename without extension. Cached per key, including
 * missing icons (cached as null).
 */
public final class RemoteIcons {

    private static final int ICON_SIZE = 16;
    /**
     * A key mapped to null marks a missing or unreadable icon, so it is not retried on every
     * frame.
     */
    private static final Map<String, DynamicTexture> CACHE = new HashMap<String, DynamicTexture>();

    private RemoteIcons() {}

    /** Load (and cache) the texture for {@code key}, or null if the resource is missing/bad. */
    private static DynamicTexture load(String key) {
        if (key == null || key.length() == 0) return null;
        DynamicTexture t = CACHE.get(key);
        // get alone cannot tell a cached null from an absent key, hence the containsKey check.
        if (t != null || CACHE.containsKey(key)) return t;
        try {
            // The key is used as given, with ".png" appended, under /settings_icons/.
            InputStream in = RemoteIcons.class.getResourceAsStream("/settings_icons/" + key + ".png");
            if (in != null) {
                try {
                    t = new DynamicTexture(ImageIO.read(in));
                } finally {
                    in.close();
                }
            }
        } catch (Throwable ignored) {
            // unreadable icon: whatever was loaded (usually nothing) is cached
        }
        // Cached even when t is null.
        CACHE.put(key, t);
        return t;
    }

    /**
     * Draw the icon for {@code key} as an ICON_SIZE quad at ({@code x},{@code y}).
     * No-op if the resource is missing.
     */
    public static void draw(String key, int x, int y) {
        DynamicTexture t = load(key);
        if (t == null) return;
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, t.func_110552_b());
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0.0F, 1.0F); GL11.glVertex2f(x, y + ICON_SIZE);
        GL11.glTexCoord2f(1.0F, 1.0F); GL11.glVertex2f(x + ICON_SIZE, y + ICON_SIZE);
        GL11.glTexCoord2f(1.0F, 0.0F); GL11.glVertex2f(x + ICON_SIZE, y);
        GL11.glTexCoord2f(0.0F, 0.0F); GL11.glVertex2f(x, y);
        GL11.glEnd();
    }

    /** True if an icon resource for {@code key} has been loaded (null-tolerant). */
    public static boolean has(String key) {
        // Calling this loads and caches the icon as a side effect.
        return load(key) != null;
    }
}
