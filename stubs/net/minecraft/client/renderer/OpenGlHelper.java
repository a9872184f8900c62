// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.OpenGlHelper (the game is not available here): GL13 multitexture.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL13;

public class OpenGlHelper {
    /** defaultTexUnit. */
    public static int field_77478_a = GL13.GL_TEXTURE0;
    /** lightmapTexUnit. */
    public static int field_77476_b = GL13.GL_TEXTURE1;

    /** setActiveTexture. */
    public static void func_77473_a(int unit) {
        GL13.glActiveTexture(unit);
    }

    /** setLightmapTextureCoords. */
    public static void func_77475_a(int unit, float s, float t) {
        GL13.glMultiTexCoord2f(unit, s, t);
    }
}
