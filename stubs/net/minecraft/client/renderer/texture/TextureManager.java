// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.texture.TextureManager (the game is not available here).
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/** Binds textures read from assets/<domain>/<path> on the class path (cached); a missing file gets a blank white texture. */
public class TextureManager {
    private final Map<ResourceLocation, Integer> textures = new HashMap<ResourceLocation, Integer>();

    /** bindTexture. */
    public void func_110577_a(ResourceLocation location) {
        Integer id = textures.get(location);
        if (id == null) {
            id = load(location);
            textures.put(location, id);
        }
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
    }

    private static int load(ResourceLocation location) {
        int id = GL11.glGenTextures();
        int w = 1, h = 1;
        // A missing or unreadable file gives a 1x1 white texture here, while the game binds its
        // checkered missing texture.
        int[] argb = {0xFFFFFFFF};
        try {
            InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(location.assetPath());
            if (in == null) in = TextureManager.class.getClassLoader().getResourceAsStream(location.assetPath());
            if (in != null) {
                BufferedImage img = ImageIO.read(in);
                in.close();
                w = img.getWidth();
                h = img.getHeight();
                argb = img.getRGB(0, 0, w, h, null, 0, w);
            }
        } catch (Exception e) {
            System.out.println("[TextureManager] cannot read " + location + ": " + e);
        }
        upload(id, argb, w, h);
        return id;
    }

    /** Uploads ARGB pixels (row-major, top row first) into the GL texture id, nearest filtering. */
    public static void upload(int id, int[] argb, int w, int h) {
        IntBuffer buf = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        buf.put(argb, 0, w * h).flip();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, w, h, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, buf);
    }
}
