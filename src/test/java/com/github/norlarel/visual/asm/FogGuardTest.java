package com.github.norlarel.visual.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.lwjgl.opengl.GL11;

import com.github.norlarel.Host;

import bspkrs.armorstatushud.ArmorStatusHUD;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeSubscribe;

/** Fog is off after renderWorld (which fogs the world), at the start of the HUD and for ArmorStatusHUD. */
public class FogGuardTest {
    /** The fog state at the first element the HUD draws (null until then). */
    public static class FirstElement {
        Boolean fog;

        @ForgeSubscribe
        public void on(RenderGameOverlayEvent.Pre e) {
            if (fog == null) fog = GL11.glIsEnabled(GL11.GL_FOG);
        }
    }

    @Test
    public void fogOffAfterWorldAndForHud() {
        Minecraft mc = Host.mc();
        Host.reset();
        mc.field_71460_t.func_78471_a(0.0F, System.nanoTime());
        assertEquals(mc.field_71460_t.farPlaneDistance, GL11.glGetFloat(GL11.GL_FOG_END), 0.01);
        assertFalse(GL11.glIsEnabled(GL11.GL_FOG));

        FirstElement first = new FirstElement();
        MinecraftForge.EVENT_BUS.register(first);
        GL11.glEnable(GL11.GL_FOG);
        mc.field_71456_v.func_73830_a(0.0F, false, 0, 0);
        assertFalse(first.fog);

        GL11.glEnable(GL11.GL_FOG);
        ArmorStatusHUD.onTickInGame(mc);
        assertFalse(GL11.glIsEnabled(GL11.GL_FOG));
    }
}
