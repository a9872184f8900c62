// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.texture.DynamicTexture (the game is not available here).
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

import org.lwjgl.opengl.GL11;

/** An int[] of ARGB pixels uploaded to its own GL texture; func_110564_a re-uploads it. */
public class DynamicTexture {
    private final int[] data;
    private final int width;
    private final int height;
    private int glId = -1;

    public DynamicTexture(int width, int height) {
        this.width = width;
        this.height = height;
        this.data = new int[width * height];
    }

    public DynamicTexture(BufferedImage image) {
        this(image.getWidth(), image.getHeight());
        image.getRGB(0, 0, width, height, data, 0, width);
        func_110564_a();
    }

    /** getGlTextureId. */
    public int func_110552_b() {
        if (glId == -1) glId = GL11.glGenTextures();
        return glId;
    }

    /** updateDynamicTexture. */
    public void func_110564_a() {
        TextureManager.upload(func_110552_b(), data, width, height);
    }

    /** getTextureData. */
    public int[] func_110565_c() {
        return data;
    }
}
