// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.EntityRenderer (the game is not available here).
package net.minecraft.client.renderer;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Draws the world each frame: lightmap, fog colour and clear, camera at the view entity's eyes,
 * fog, terrain, entities, selection box, RenderWorldLastEvent, then hand and overlays. Shapes the
 * coremod looks for: one (FJ)V renderWorld, one (IF)V setupFog, one (F)V holding the 256-entry
 * lightmap loop, one (F)V calling glClearColor; renderHand is (FI)V, as in the game.
 */
public class EntityRenderer {
    private static final float FOV = 70.0F;
    /** The lightmap: 16 x 16, entry sky * 16 + block light. */
    private final DynamicTexture lightmapTexture;
    private final int[] lightmapColors;
    /** Cleared by the mod's Darkness fog (as OptiFine's flag for "vanilla fog applies"). */
    public boolean fogStandard;
    public float farPlaneDistance = 128.0F;
    private final Minecraft mc;
    public final ItemRenderer itemRenderer;
    private float fogColorRed, fogColorGreen, fogColorBlue;
    private final FloatBuffer fogColorBuffer = BufferUtils.createFloatBuffer(16);

    public EntityRenderer(Minecraft mc) {
        this.mc = mc;
        this.itemRenderer = new ItemRenderer(mc);
        this.lightmapTexture = new DynamicTexture(16, 16);
        this.lightmapColors = lightmapTexture.func_110565_c();
    }

    public void func_78471_a(float partialTicks, long finishTimeNano) {
        EntityLivingBase view = mc.field_71451_h != null ? mc.field_71451_h : mc.field_71439_g;
        if (view == null || mc.field_71441_e == null) {
            return;
        }
        updateLightmap(partialTicks);
        updateFogColor(partialTicks);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        setupCameraTransform(view, partialTicks);
        RenderManager.field_78727_a.setCamera(
                view.field_70169_q + (view.field_70165_t - view.field_70169_q) * partialTicks,
                view.field_70167_r + (view.field_70163_u - view.field_70167_r) * partialTicks,
                view.field_70166_s + (view.field_70161_v - view.field_70166_s) * partialTicks,
                view.rotationYaw, view.rotationPitch);
        setupFog(0, partialTicks);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_CULL_FACE);
        enableLightmap();
        mc.field_71438_f.renderTerrain(partialTicks);
        for (Entity entity : mc.field_71441_e.field_72996_f.toArray(new Entity[0])) {
            if (entity != view) {
                RenderManager.field_78727_a.renderEntity(entity, partialTicks);
            }
        }
        disableLightmap();
        GL11.glDisable(GL11.GL_CULL_FACE);
        if (mc.field_71476_x != null && view instanceof EntityPlayer) {
            mc.field_71438_f.func_72731_b((EntityPlayer) view, mc.field_71476_x, 0, partialTicks);
        }
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(mc.field_71438_f, partialTicks));
        renderHand(partialTicks, 0);
    }

    /** Fills the 256 lightmap entries (brighter with more sky or block light) and uploads them. */
    private void updateLightmap(float partialTicks) {
        for (int i = 0; i < 256; i++) {
            float light = Math.max(i / 16, i % 16) / 15.0F;
            int v = (int) (255.0F * (0.05F + 0.95F * light * light));
            lightmapColors[i] = 0xFF000000 | v << 16 | v << 8 | v;
        }
        lightmapTexture.func_110564_a();
    }

    /** Sky-blue fog colour, also the clear colour. */
    private void updateFogColor(float partialTicks) {
        fogColorRed = 0.62F;
        fogColorGreen = 0.78F;
        fogColorBlue = 1.0F;
        GL11.glClearColor(fogColorRed, fogColorGreen, fogColorBlue, 0.0F);
    }

    /** Linear fog up to the view distance (mode < 0: the sky's shorter fog). */
    private void setupFog(int mode, float partialTicks) {
        fogStandard = true;
        fogColorBuffer.clear();
        fogColorBuffer.put(fogColorRed).put(fogColorGreen).put(fogColorBlue).put(1.0F).flip();
        GL11.glFog(GL11.GL_FOG_COLOR, fogColorBuffer);
        GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_LINEAR);
        GL11.glFogf(GL11.GL_FOG_START, mode < 0 ? 0.0F : farPlaneDistance * 0.25F);
        GL11.glFogf(GL11.GL_FOG_END, mode < 0 ? farPlaneDistance * 0.8F : farPlaneDistance);
        GL11.glEnable(GL11.GL_FOG);
    }

    private void perspective(float far) {
        float near = 0.05F;
        float top = near * (float) Math.tan(Math.toRadians(FOV / 2));
        float aspect = (float) mc.field_71443_c / Math.max(1, mc.field_71440_d);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glFrustum(-top * aspect, top * aspect, -top, top, near, far);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
    }

    /** Projection, then the view entity's pitch and yaw, then up to its eyes. */
    private void setupCameraTransform(EntityLivingBase view, float partialTicks) {
        GL11.glViewport(0, 0, mc.field_71443_c, mc.field_71440_d);
        perspective(farPlaneDistance * 2);
        GL11.glRotatef(view.rotationPitch, 1.0F, 0.0F, 0.0F);
        GL11.glRotatef(view.rotationYaw + 180.0F, 0.0F, 1.0F, 0.0F);
        GL11.glTranslatef(0.0F, -view.getEyeHeight(), 0.0F);
    }

    private void enableLightmap() {
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, lightmapTexture.func_110552_b());
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL13.glMultiTexCoord2f(OpenGlHelper.field_77476_b, 15.5F / 16, 15.5F / 16);
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
    }

    private void disableLightmap() {
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
    }

    /** Hand and overlays of a render pass in their own projection, over a cleared depth buffer. */
    private void renderHand(float partialTicks, int pass) {
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        perspective(10.0F);
        itemRenderer.func_78440_a(partialTicks);
        itemRenderer.func_78447_b(partialTicks);
    }
}
