/*
 * Draws a white outline around glowing living entities in two phases, tied together by static
 * per-frame flags. While entities render, renderOutlineIfGlowing() finds the renderer's model
 * through cached reflection. It draws that model, and any render-pass models that are active, into
 * silhouetteBuffer as flat white shapes whose alpha comes from their texture; only the first
 * entity after needsClear was set clears the buffer. composite(), called at the end of world
 * rendering, widens that mask by one texel and subtracts the original to keep a ring. It then
 * blurs the ring horizontally and vertically by alternating between the two buffers, and blends
 * the result over the framebuffer that was bound before. An exception in either phase sets
 * disabled, which stops all further work.
 */
package com.github.norlarel.potion;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.entity.EntityLivingBase;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.EXTTextureEnvCombine;
import org.lwjgl.opengl.GL11;

/**
 * Рисует белый контур вокруг мобов с эффектом Glowing. Во время рендера моба его модель
 * рисуется силуэтом в FBO; {@link #composite()} в конце кадра превращает накопленные
 * силуэты в размытый контур и накладывает его поверх мира.
 */
public final class GlowOutlineRenderer {

    /**
     * Colour of the final outline; its alpha comes from the blurred mask instead.
     */
    private static final float OUTLINE_R = 1.0f;
    private static final float OUTLINE_G = 1.0f;
    private static final float OUTLINE_B = 1.0f;

    /** Смещения (в текселях) и веса отсчётов разделимого размытия. */
    private static final float[] BLUR_OFFSETS = new float[] { -1.5f, 0.5f, 2.0f };
    /**
     * Weights pair with BLUR_OFFSETS by index and become the vertex alpha of each additive sample.
     * They sum to 2.5, so a summed value above 1 saturates in the RGBA8 target and the ring comes
     * out stronger.
     */
    private static final float[] BLUR_WEIGHTS = new float[] {  1.0f, 1.0f, 0.5f };

    /**
     * Both buffers are sized to the current viewport. silhouetteBuffer collects the masks and is
     * then reused as the target of the horizontal blur. workBuffer holds the ring and, finally,
     * the mask that is drawn over the world.
     */
    private static final GlowFramebuffer silhouetteBuffer = new GlowFramebuffer();
    private static final GlowFramebuffer workBuffer       = new GlowFramebuffer();
    /**
     * True once at least one silhouette has been drawn since the last composite() or beginFrame();
     * while it is false, composite() does nothing.
     */
    private static boolean hasSilhouettes;
    /**
     * Первый glowing-моб кадра очищает силуэтный FBO, остальные дорисовывают в него.
     * beginFrame() и composite() взводят флаг заново.
     */
    private static boolean needsClear = true;
    /**
     * Once set, neither phase draws again, and nothing in this class resets the flag.
     */
    private static boolean disabled;

    /**
     * After currentViewportWidth() fills this buffer, slots 0 to 3 hold x, y, width and height.
     */
    private static final IntBuffer VIEWPORT = BufferUtils.createIntBuffer(16);
    /**
     * Caches keyed by renderer class. The two pass caches store NOT_FOUND for a class with no
     * match, because ConcurrentHashMap cannot hold null values, so a miss is not searched again.
     * MODEL_FIELD_CACHE stores hits only, so a class without a model is searched again on every
     * call.
     */
    private static final Map<Class<?>, Field> MODEL_FIELD_CACHE = new ConcurrentHashMap<Class<?>, Field>();
    private static final Map<Class<?>, Object> PASS_MODEL_FIELD_CACHE = new ConcurrentHashMap<Class<?>, Object>();
    private static final Map<Class<?>, Object> SHOULD_RENDER_PASS_CACHE = new ConcurrentHashMap<Class<?>, Object>();
    private static final Object NOT_FOUND = new Object();

    private GlowOutlineRenderer() {
    }

    /** Сбрасывает флаги кадра: силуэтов нет, FBO нужно очистить. */
    public static void beginFrame() {
        hasSilhouettes = false;
        needsClear = true;
    }

    /**
     * Рисует модель сущности силуэтом в {@link #silhouetteBuffer}, если сущность светится.
     * Состояние GL и привязанный framebuffer восстанавливаются.
     */
    public static void renderOutlineIfGlowing(Object renderer, Object entityObject,
            float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        if (disabled) return;
        if (!(entityObject instanceof EntityLivingBase)) return;
        EntityLivingBase entity = (EntityLivingBase) entityObject;
        // Checked before any reflection or GL work, so an entity that does not glow costs only
        // this lookup.
        if (!GlowingEntities.isGlowing(entity)) return;

        ModelBase model = findModel(renderer);
        if (model == null) return;
        // Buffers are created lazily here, and both are recreated whenever the viewport size
        // changes.
        if (!ensureBuffers()) return;

        // The current binding is saved because the caller may be drawing into a framebuffer of its
        // own; the finally block rebinds exactly that one rather than 0.
        int prevFramebuffer = GL11.glGetInteger(EXTFramebufferObject.GL_FRAMEBUFFER_BINDING_EXT);
        // Saving every attribute bit lets a single glPopAttrib undo applySilhouetteState(), the
        // texture environment and the viewport set by bindForWriting().
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        try {
            // Example: with three glowing mobs in a frame, only the first clears the buffer, and
            // the other two draw on top, so all three masks reach composite().
            if (needsClear) {
                silhouetteBuffer.clear();
                needsClear = false;
            } else {
                silhouetteBuffer.bindForWriting();
            }
            hasSilhouettes = true;

            applySilhouetteState();
            // Draws the main model with the same animation arguments the caller received, using
            // the matrices and texture currently in effect, so the silhouette lines up with the
            // visible entity.
            model.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
            renderArmorPasses(renderer, entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
        } catch (Throwable t) {
            // Silhouette draw is best-effort. One-shot log and disable until restart.
            System.out.println("[GuiAPI] [ERROR] GlowOutline: силуэт не отрисован, контур отключён: " + t);
            // This is permanent: no later call of either phase gets past its disabled check.
            disabled = true;
        } finally {
            GL11.glPopAttrib();
            EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, prevFramebuffer);
        }
    }

    /**
     * Sets fixed-function state so that every textured fragment with nonzero alpha writes pure
     * white into the FBO, whatever the depth, facing, lighting, fog or blend state.
     */
    private static void applySilhouetteState() {
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(false);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_FOG);
        GL11.glDisable(GL11.GL_BLEND);
        // A scissor rectangle left enabled by an earlier renderer would clip the silhouette.
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GL11.glColorMask(true, true, true, true);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        // An alpha test of GREATER than 0 discards fully transparent texels, so cut-out parts of a
        // texture leave no mark in the mask.
        GL11.glAlphaFunc(GL11.GL_GREATER, 0.0f);

        // Same unit switch as in composite(): texturing is turned off on the unit selected by
        // field_77476_b, then the unit of field_77478_a is made active with texturing on, so later
        // texture calls affect that unit.
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        GL11.glEnable(GL11.GL_TEXTURE_2D);

        // The white vertex colour supplies the RGB of the combiner that is set up next.
        GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        // Flat white color, alpha from the model texture.
        setFlatColorAlphaFromTextureEnv();
    }

    /** RGB from the vertex color, alpha from the texture. */
    private static void setFlatColorAlphaFromTextureEnv() {
        // composite() reuses this for its final draw with OUTLINE_R, OUTLINE_G and OUTLINE_B as
        // the vertex colour, so the same combiner produces both the white mask and the coloured
        // outline.
        GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, EXTTextureEnvCombine.GL_COMBINE_EXT);
        // RGB = vertex color
        GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, EXTTextureEnvCombine.GL_COMBINE_RGB_EXT, GL11.GL_REPLACE);
        GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, EXTTextureEnvCombine.GL_SOURCE0_RGB_EXT, EXTTextureEnvCombine.GL_PRIMARY_COLOR_EXT);
        GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, EXTTextureEnvCombine.GL_OPERAND0_RGB_EXT, GL11.GL_SRC_COLOR);
        // ALPHA = texture alpha
        GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, EXTTextureEnvCombine.GL_COMBINE_ALPHA_EXT, GL11.GL_REPLACE);
        GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, EXTTextureEnvCombine.GL_SOURCE0_ALPHA_EXT, GL11.GL_TEXTURE);
        GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, EXTTextureEnvCombine.GL_OPERAND0_ALPHA_EXT, GL11.GL_SRC_ALPHA);
    }

    /**
     * Дорисовывает в силуэт модель renderPassModel для каждого из четырёх проходов,
     * для которых shouldRenderPass вернул значение больше нуля (броня и т.п.).
     */
    private static void renderArmorPasses(Object renderer, EntityLivingBase entity,
            float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, float scale) {
        // Lookups are cached per class; a renderer that lacks either member skips every pass.
        Method shouldRenderPass = findShouldRenderPass(renderer.getClass());
        Field passModelField = findPassModelField(renderer.getClass());
        if (shouldRenderPass == null || passModelField == null) return;
        // partialTicks is ageInTicks minus the entity's field_70173_aa; for example, 120.25 - 120
        // gives 0.25.
        float partialTicks = ageInTicks - entity.field_70173_aa;
        for (int pass = 0; pass < 4; pass++) {
            try {
                Object result = shouldRenderPass.invoke(renderer, entity, pass, partialTicks);
                // A non-Integer result or a value of 0 or less skips only that pass. The field is
                // read after each invocation rather than once before the loop, so whatever the
                // call leaves in it is used for this pass.
                if (!(result instanceof Integer) || ((Integer) result).intValue() <= 0) continue;
                Object passModel = passModelField.get(renderer);
                if (!(passModel instanceof ModelBase)) continue;
                // State is reapplied before each pass model, because the renderer code invoked
                // just above can change GL state between draws.
                applySilhouetteState();
                ((ModelBase) passModel).func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks,
                        netHeadYaw, headPitch, scale);
            } catch (Throwable ignored) {
                // Stop the remaining passes; the feature itself stays enabled.
                break;
            }
        }
    }

    /**
     * Превращает накопленные силуэты в размытый контур и накладывает его поверх
     * кадрбуфера мира. Зовётся из RenderWorldLastEvent.
     */
    public static void composite() {
        // needsClear is reset even when the size check below returns early, so a stale mask is
        // never carried into the next frame.
        if (disabled || !hasSilhouettes) return;
        hasSilhouettes = false;
        // The next frame's first silhouette must start from a cleared FBO.
        needsClear = true;

        // Order matters: currentViewportWidth() refills VIEWPORT, while currentViewportHeight()
        // and the x and y reads below only read what that call stored.
        int width = currentViewportWidth();
        int height = currentViewportHeight();
        // If the viewport has changed since the silhouettes were drawn, the buffers no longer fit
        // and this frame's outline is skipped; ensureBuffers() recreates them for the next glowing
        // entity.
        if (!silhouetteBuffer.matches(width, height) || !workBuffer.matches(width, height)) return;

        int prevFramebuffer = GL11.glGetInteger(EXTFramebufferObject.GL_FRAMEBUFFER_BINDING_EXT);
        int viewportX = VIEWPORT.get(0);
        int viewportY = VIEWPORT.get(1);
        // Both matrix stacks are pushed after the attributes and popped in the finally block, so
        // the world's projection and modelview survive the orthographic setup.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        try {
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glLoadIdentity();
            // With a unit orthographic projection, drawQuad's vertices from 0 to 1 cover the whole
            // viewport.
            GL11.glOrtho(0.0, 1.0, 0.0, 1.0, -1.0, 1.0);
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glLoadIdentity();

            // Fixed-function state for the full-screen passes.
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(false);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_FOG);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
            // disable texturing on the second texture unit
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_BLEND);
            // The intermediate passes write only alpha.
            GL11.glColorMask(false, false, false, true);

            // MODULATE multiplies the texture alpha by the vertex alpha, which is how each
            // BLUR_WEIGHTS entry scales its sample.
            GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);

            // Pass 1: dilate the silhouette by one texel into workBuffer.
            workBuffer.clear();
            // Adding the unshifted mask and its four one-texel neighbours gives alpha to every
            // texel on or beside the silhouette; values saturate at 1 in the RGBA8 target.
            GL11.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE); // additive
            GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, silhouetteBuffer.getTextureId());
            drawQuad(0.0f, 0.0f, width, height);
            drawQuad(-1.0f, 0.0f, width, height);
            drawQuad(1.0f, 0.0f, width, height);
            drawQuad(0.0f, -1.0f, width, height);
            drawQuad(0.0f, 1.0f, width, height);

            // Pass 2: cut the original silhouette out, leaving only the outline ring.
            GL11.glBlendFunc(GL11.GL_ZERO, GL11.GL_ONE_MINUS_SRC_ALPHA);
            // With the factors ZERO and ONE_MINUS_SRC_ALPHA the destination becomes dst*(1-mask).
            // For example, inside the body a mask of 1 gives 0, while outside a mask of 0 keeps
            // the widened value, which leaves only the ring.
            drawQuad(0.0f, 0.0f, width, height);

            // Pass 3: horizontal blur from workBuffer into silhouetteBuffer.
            silhouetteBuffer.clear();
            // The original masks were used up in pass 2, so silhouetteBuffer is cleared and
            // becomes the target. Alternating the two buffers means no pass reads the texture it
            // writes.
            GL11.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, workBuffer.getTextureId());
            for (int i = 0; i < BLUR_OFFSETS.length; i++) {
                GL11.glColor4f(1.0f, 1.0f, 1.0f, BLUR_WEIGHTS[i]);
                // Each sample shifts the ring by BLUR_OFFSETS[i] texels and adds it, scaled by
                // BLUR_WEIGHTS[i]. For example, the offset -1.5 lands between two texels and
                // linear filtering mixes them.
                drawQuad(BLUR_OFFSETS[i], 0.0f, width, height);
            }

            // Pass 4: vertical blur from silhouetteBuffer into workBuffer.
            workBuffer.clear();
            GL11.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, silhouetteBuffer.getTextureId());
            for (int i = 0; i < BLUR_OFFSETS.length; i++) {
                GL11.glColor4f(1.0f, 1.0f, 1.0f, BLUR_WEIGHTS[i]);
                // Applying the same kernel along Y leaves the full two-dimensional blur in
                // workBuffer.
                drawQuad(0.0f, BLUR_OFFSETS[i], width, height);
            }

            // Final draw: previous framebuffer, blurred mask + flat white + standard alpha blend.
            EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, prevFramebuffer);
            // Restores the viewport origin saved before the passes, since bindForWriting() had set
            // it to 0,0.
            GL11.glViewport(viewportX, viewportY, width, height);
            GL11.glColorMask(true, true, true, true);
            // A standard alpha blend over the world, with RGB taken from the vertex colour through
            // the combine environment and alpha from the blurred mask.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            setFlatColorAlphaFromTextureEnv();
            GL11.glColor4f(OUTLINE_R, OUTLINE_G, OUTLINE_B, 1.0f);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, workBuffer.getTextureId());
            drawQuad(0.0f, 0.0f, width, height);
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] GlowOutline: композит не собрался, контур отключён: " + t);
            disabled = true;
        } finally {
            // Rebinding here as well covers an exception thrown before the final draw switched
            // back.
            EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, prevFramebuffer);
            // The pops mirror the pushes above, with the attributes popped last, which also
            // restores the viewport, blend state and texture environment.
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }

    /**
     * Рисует полноэкранный квад (0,0)-(1,1) с текущей текстурой, сдвинутой
     * на заданное число текселей.
     */
    private static void drawQuad(float offsetTexelsX, float offsetTexelsY, int texWidth, int texHeight) {
        // Offsets in texels become texture coordinates by dividing by the buffer size; for
        // example, 1 texel on a buffer 1920 wide is 1/1920, about 0.00052. Coordinates past 1
        // clamp to the edge texel.
        float ox = offsetTexelsX / texWidth;
        float oy = offsetTexelsY / texHeight;
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0.0f + ox, 0.0f + oy); GL11.glVertex2f(0.0f, 0.0f);
        GL11.glTexCoord2f(1.0f + ox, 0.0f + oy); GL11.glVertex2f(1.0f, 0.0f);
        GL11.glTexCoord2f(1.0f + ox, 1.0f + oy); GL11.glVertex2f(1.0f, 1.0f);
        GL11.glTexCoord2f(0.0f + ox, 1.0f + oy); GL11.glVertex2f(0.0f, 1.0f);
        GL11.glEnd();
    }

    /**
     * Returns false without disabling the feature when the viewport has zero size, but disables it
     * permanently when the extension is missing or either buffer fails to build.
     */
    private static boolean ensureBuffers() {
        if (!GlowFramebuffer.isSupported()) {
            disabled = true;
            return false;
        }
        int width = currentViewportWidth();
        int height = currentViewportHeight();
        if (width <= 0 || height <= 0) return false;
        if (silhouetteBuffer.matches(width, height) && workBuffer.matches(width, height)) return true;
        if (!silhouetteBuffer.create(width, height) || !workBuffer.create(width, height)) {
            disabled = true;
            return false;
        }
        // New buffers must be cleared before the first draw.
        needsClear = true;
        return true;
    }

    /**
     * clear() resets the buffer position so the query writes from index 0.
     */
    private static int currentViewportWidth() {
        VIEWPORT.clear();
        GL11.glGetInteger(GL11.GL_VIEWPORT, VIEWPORT);
        return VIEWPORT.get(2);
    }

    /**
     * Returns only what the last currentViewportWidth() call stored, so calling it on its own
     * gives that earlier value.
     */
    private static int currentViewportHeight() {
        return VIEWPORT.get(3);
    }

    /**
     * Returns null when no suitable field exists, when it cannot be read, or when the field
     * currently holds null.
     */
    private static ModelBase findModel(Object renderer) {
        Class<?> rendererClass = renderer.getClass();
        Field field = MODEL_FIELD_CACHE.get(rendererClass);
        if (field == null) {
            field = findModelField(rendererClass);
            if (field == null) return null;
            MODEL_FIELD_CACHE.put(rendererClass, field);
        }
        try {
            return (ModelBase) field.get(renderer);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Walks from the class up through every superclass, so a field declared in a base renderer is
     * found; setAccessible lets non-public fields be read.
     */
    private static Field findModelField(Class<?> rendererClass) {
        // Field named mainModel wins; otherwise the first declared field of type ModelBase.
        for (Class<?> c = rendererClass; c != null; c = c.getSuperclass()) {
            try {
                Field named = c.getDeclaredField("mainModel");
                // A field named mainModel of some other type is skipped, and the search continues
                // in the superclass.
                if (ModelBase.class.isAssignableFrom(named.getType())) {
                    named.setAccessible(true);
                    return named;
                }
            } catch (NoSuchFieldException ignored) {
            }
        }
        // In the fallback, the most derived class wins, and within a class the first match is in
        // the order getDeclaredFields() returns, which Java does not specify.
        for (Class<?> c = rendererClass; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (ModelBase.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Looks for a field named renderPassModel of a ModelBase type up the class chain, and caches
     * either the Field or NOT_FOUND for each renderer class.
     */
    private static Field findPassModelField(Class<?> rendererClass) {
        Object cached = PASS_MODEL_FIELD_CACHE.get(rendererClass);
        if (cached != null) {
            return cached == NOT_FOUND ? null : (Field) cached;
        }
        Field found = null;
        // found == null in the loop condition stops the walk at the first match, so a declaration
        // in a subclass hides one in a superclass.
        for (Class<?> c = rendererClass; c != null && found == null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("renderPassModel");
                if (ModelBase.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    found = f;
                }
            } catch (NoSuchFieldException ignored) {
            }
        }
        PASS_MODEL_FIELD_CACHE.put(rendererClass, found == null ? NOT_FOUND : found);
        return found;
    }

    /**
     * Matches shouldRenderPass by name and parameter types. The first parameter may be any
     * subclass of EntityLivingBase, and the other two must be exactly int and float; overloads
     * with other signatures are skipped.
     */
    private static Method findShouldRenderPass(Class<?> rendererClass) {
        Object cached = SHOULD_RENDER_PASS_CACHE.get(rendererClass);
        if (cached != null) {
            return cached == NOT_FOUND ? null : (Method) cached;
        }
        Method found = null;
        for (Class<?> c = rendererClass; c != null && found == null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!"shouldRenderPass".equals(m.getName())) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length == 3
                        && EntityLivingBase.class.isAssignableFrom(params[0])
                        && params[1] == Integer.TYPE
                        && params[2] == Float.TYPE) {
                    m.setAccessible(true);
                    found = m;
                    break;
                }
            }
        }
        SHOULD_RENDER_PASS_CACHE.put(rendererClass, found == null ? NOT_FOUND : found);
        return found;
    }
}
