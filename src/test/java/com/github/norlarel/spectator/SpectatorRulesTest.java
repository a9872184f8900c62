/*
 * Covers the edge rules of spectator mode in four tests. They are packet validation in
 * SpectatorClient, menu paging in SpectatorMenuClient, outline and crosshair pixels read back from
 * a fresh frame, and clamping of fly speed under repeated wheel steps. Each test begins with
 * Host.reset(), and @After resets again.
 */
package com.github.norlarel.spectator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import com.github.norlarel.Host;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiPlayerInfo;

/** The rules spectator mode rests on: broken SpectatorSync packets, menu paging, selection box and crosshair, fly speed bounds. */
public class SpectatorRulesTest {
    @After
    public void tearDown() {
        Host.reset();
    }

    /** A truncated packet, an unknown type or an empty payload changes nothing. */
    @Test
    public void brokenPacketsChangeNothing() {
        Host.mc();
        Host.reset();
        // A valid type-2 list: count 1, then id 7.
        Host.packet("SpectatorSync", new byte[] {2, 0, 0, 0, 1, 0, 0, 0, 7});
        // The count is 2 but only one id follows, so id 8 must not be added.
        Host.packet("SpectatorSync", new byte[] {2, 0, 0, 0, 2, 0, 0, 0, 8});
        // A count of -1 must be ignored.
        Host.packet("SpectatorSync", new byte[] {2, -1, -1, -1, -1});
        // Type 9 is unknown.
        Host.packet("SpectatorSync", new byte[] {9, 0, 0, 0, 0});
        // Type 1 without its flag byte must not turn self-spectating on.
        Host.packet("SpectatorSync", new byte[] {1});
        // Type 3 with two of its four id bytes leaves the target at NO_TARGET.
        Host.packet("SpectatorSync", new byte[] {3, 0, 0});
        Host.packet("SpectatorSync", new byte[0]);
        assertTrue(SpectatorClient.isSpectator(7));
        assertFalse(SpectatorClient.isSpectator(8));
        assertFalse(SpectatorClient.isSelfSpectator());
        assertEquals(SpectatorCameraClient.NO_TARGET, SpectatorCameraClient.getTarget());
    }

    /** Own name skipped; 9 players fit one page; more give 8 a page plus next, which wraps; a slot on page 2 spectates its player. */
    @SuppressWarnings("unchecked")
    @Test
    public void menuPagesEightWithNextButton() {
        Minecraft mc = Host.mc();
        Host.reset();
        List<GuiPlayerInfo> tab = mc.func_71391_r().field_72559_c;
        // The player's own name is in the tab list but must be left off the menu, so 9 other names
        // remain.
        tab.add(new GuiPlayerInfo(mc.field_71439_g.field_71092_bJ));
        for (char c = 'a'; c <= 'i'; c++) tab.add(new GuiPlayerInfo("P" + c));
        Host.packet("SpectatorSync", new byte[] {1, 1});
        // With the menu closed, selectSlot(0) leads to a page of names.
        SpectatorMenuClient.selectSlot(0);
        assertEquals(9, SpectatorMenuClient.namesOnPage().size());
        assertFalse(SpectatorMenuClient.hasNextButton());
        SpectatorMenuClient.close();

        // 12 other names now give page one Pa to Ph, with slot 8 as the next button.
        for (char c = 'j'; c <= 'l'; c++) tab.add(new GuiPlayerInfo("P" + c));
        SpectatorMenuClient.selectSlot(0);
        assertEquals(Arrays.asList("Pa", "Pb", "Pc", "Pd", "Pe", "Pf", "Pg", "Ph"), SpectatorMenuClient.namesOnPage());
        assertTrue(SpectatorMenuClient.hasNextButton());
        // Slot 8 pages forward to the remaining four names.
        SpectatorMenuClient.selectSlot(8);
        assertEquals(Arrays.asList("Pi", "Pj", "Pk", "Pl"), SpectatorMenuClient.namesOnPage());
        // On the last page, next wraps back to page one.
        SpectatorMenuClient.selectSlot(8);
        assertEquals("Pa", SpectatorMenuClient.namesOnPage().get(0));
        // Paging sends no packet; after this step the menu is on page two again.
        SpectatorMenuClient.selectSlot(8);
        assertTrue(Host.sent().isEmpty());
        // Slot 1 on page two is Pj, so exactly one packet with byte 4 and "Pj" must be sent, and
        // the menu closes.
        SpectatorMenuClient.selectSlot(1);
        ByteArrayDataOutput expected = ByteStreams.newDataOutput();
        expected.writeByte(4);
        expected.writeUTF("Pj");
        assertEquals(1, Host.sent().size());
        assertTrue(Arrays.equals(expected.toByteArray(), Host.sent().get(0).field_73629_c));
        assertFalse(SpectatorMenuClient.isOpen());
    }

    /** Dark (outline) pixels in the window's centre column of a new frame. */
    private static int outlinePixels() {
        Minecraft mc = Host.mc();
        mc.renderFrame();
        // The buffer holds 4 bytes (RGBA) for each pixel row of the window's height.
        ByteBuffer buf = BufferUtils.createByteBuffer(4 * mc.field_71440_d);
        // The read comes before Display.update, so the back buffer still holds the frame just
        // drawn.
        GL11.glReadBuffer(GL11.GL_BACK);
        // A single column at x = width / 2 is read across the full height.
        GL11.glReadPixels(mc.field_71443_c / 2, 0, 1, mc.field_71440_d, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buf);
        Display.update();
        int n = 0;
        for (int i = 0; i < mc.field_71440_d; i++) {
            // A pixel counts only if all three channels are below 40.
            if ((buf.get(4 * i) & 255) < 40 && (buf.get(4 * i + 1) & 255) < 40 && (buf.get(4 * i + 2) & 255) < 40) n++;
        }
        return n;
    }

    /** Looks at a block from the spawn point and returns its outline pixels. */
    private static int lookAt(float yaw, float pitch, int blockX) {
        EntityClientPlayerMP p = Host.mc().field_71439_g;
        // The position is set again after the tick, so the frame is drawn from the spawn point.
        p.func_70107_b(0.5, 64, 0.5);
        p.rotationYaw = yaw;
        p.rotationPitch = pitch;
        Host.ticks(1);
        p.func_70107_b(0.5, 64, 0.5);
        // field_72311_b of field_71476_x must equal blockX, which confirms the intended block
        // before counting.
        assertEquals(blockX, Host.mc().field_71476_x.field_72311_b);
        return outlinePixels();
    }

    /** A spectator keeps the selection box only on the chest (an inventory) and has no crosshair. */
    @Test
    public void selectionBoxOnlyOnInventoriesAndNoCrosshair() {
        Host.mc();
        Host.reset();
        // Before spectating, the block at x = -1 shows an outline and the centre pixel (427, 240)
        // has full red.
        assertTrue(lookAt(90, 60, -1) > 0);
        assertEquals(255, Host.pixel(427, 240)[0]);
        Host.packet("SpectatorSync", new byte[] {1, 1});
        // While spectating, the same block shows no dark outline pixels and the centre red drops
        // below 200.
        assertEquals(0, lookAt(90, 60, -1));
        assertTrue(Host.pixel(427, 240)[0] < 200);
        // The block at x = 2 keeps its outline for a spectator.
        assertTrue(lookAt(-90, 29, 2) > 0);
    }

    /** The wheel never takes the fly speed past 0.2 or below 0. */
    @Test
    public void flySpeedStaysWithinZeroAndPointTwo() {
        Minecraft mc = Host.mc();
        Host.reset();
        Host.packet("SpectatorSync", new byte[] {1, 1});
        Host.ticks(1);
        // 40 steps of 0.005 from 0.05 would reach 0.25, so the speed must stop at 0.2.
        for (int i = 0; i < 40; i++) mc.onMouse(-1, false, 120);
        assertEquals(0.2F, mc.field_71439_g.field_71075_bZ.func_75093_a(), 1e-6);
        // 45 steps down from 0.2 would reach -0.025, so the speed must stop at 0.
        for (int i = 0; i < 45; i++) mc.onMouse(-1, false, -120);
        Host.ticks(1);
        assertEquals(0.0F, mc.field_71439_g.field_71075_bZ.func_75093_a(), 1e-6);
    }
}
