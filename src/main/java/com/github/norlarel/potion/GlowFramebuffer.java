/*
 * Wraps one offscreen render target: an EXT framebuffer object whose only colour attachment is an
 * RGBA8 texture of a given width and height. isSupported() checks the extension once and caches
 * the answer in a static field. create() allocates the texture and framebuffer, verifies that the
 * framebuffer is complete, and tears everything down again if it is not. bindForWriting() and
 * clear() redirect drawing into the buffer, and getTextureId() lets a caller sample the result. An
 * id of -1 marks a released object, and both matches() and delete() rely on that.
 */
package com.github.norlarel.potion;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.ContextCapabilities;
import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GLContext;

/**
 * FBO с RGBA8 цветовой текстурой для силуэтов мобов с эффектом Glowing.
 *
 * Если драйвер не отдаёт EXT_framebuffer_object, glowing-контур просто не рисуется.
 */
final class GlowFramebuffer {

    /**
     * Three states: null until the first isSupported() call, then the result of the capability
     * check, so the warning is printed at most once.
     */
    private static Boolean supported;

    /**
     * -1 means no framebuffer exists, and matches() then returns false for every size.
     */
    private int framebufferId = -1;
    private int textureId = -1;
    /**
     * Holds the size from the last create() that passed the dimension check. The size is kept
     * after delete(), so matches() also tests framebufferId.
     */
    private int width;
    private int height;

    static boolean isSupported() {
        if (supported == null) {
            boolean ok;
            try {
                ContextCapabilities caps = GLContext.getCapabilities();
                ok = caps.GL_EXT_framebuffer_object;
            } catch (Throwable t) {
                // Any failure to query the capabilities, for example when no context is current,
                // counts as unsupported.
                ok = false;
            }
            supported = ok;
            if (!ok) {
                System.out.println("[GuiAPI] GlowOutline: драйвер не отдаёт EXT_framebuffer_object"
                        + " - контур Glowing на этом клиенте рисоваться не будет");
            }
        }
        return supported;
    }

    /** OpenGL id RGBA8 цветовой текстуры FBO. */
    int getTextureId() {
        return textureId;
    }

    boolean matches(int w, int h) {
        return framebufferId != -1 && width == w && height == h;
    }

    /**
     * Создаёт FBO заданного размера. Возвращает false, если размеры не положительные
     * или если FBO не собрался.
     */
    boolean create(int newWidth, int newHeight) {
        // Releases any earlier buffer first, so calling create() again to resize never leaves the
        // old texture or framebuffer allocated, and a rejected size leaves the object deleted.
        delete();
        if (newWidth <= 0 || newHeight <= 0) {
            return false;
        }
        width = newWidth;
        height = newHeight;

        framebufferId = EXTFramebufferObject.glGenFramebuffersEXT();
        textureId = GL11.glGenTextures();

        GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
        // Linear filtering with clamped edges means a sample shifted by a fractional texel offset
        // blends its neighbours, and an offset that reaches past the border repeats the edge texel
        // instead of wrapping to the opposite side.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        // A null pixel buffer allocates storage without uploading any data, so the contents are
        // undefined until clear() runs.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0,
                GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);

        EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, framebufferId);
        EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
                EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT, GL11.GL_TEXTURE_2D, textureId, 0);

        int status = EXTFramebufferObject.glCheckFramebufferStatusEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT);
        // Binds 0 for both the framebuffer and the texture rather than restoring what was bound
        // before create(), so callers must rebind their own targets afterwards.
        EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, 0);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);

        if (status != EXTFramebufferObject.GL_FRAMEBUFFER_COMPLETE_EXT) {
            System.out.println("[GuiAPI] GlowOutline: FBO " + width + "x" + height
                    + " не собрался (status=" + status + ") - контур Glowing отключён");
            // Frees the partly built objects so both ids return to -1 and matches() reports false.
            delete();
            return false;
        }
        return true;
    }

    /** Переключает рендер в FBO и заодно выставляет viewport под его размер. */
    void bindForWriting() {
        EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, framebufferId);
        // The viewport is not stored with the framebuffer, so it is set here on every bind to
        // cover the whole texture.
        GL11.glViewport(0, 0, width, height);
    }

    /** Привязывает FBO и очищает его цвет до прозрачного (0,0,0,0). */
    void clear() {
        bindForWriting();
        GL11.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
    }

    /** Удаляет GL-ресурсы FBO. Безопасно на уже удалённом объекте. */
    void delete() {
        // Each id is deleted only if it is set and is then reset to -1, so calling delete() twice
        // is harmless.
        if (textureId != -1) {
            GL11.glDeleteTextures(textureId);
            textureId = -1;
        }
        if (framebufferId != -1) {
            EXTFramebufferObject.glDeleteFramebuffersEXT(framebufferId);
            framebufferId = -1;
        }
    }
}
