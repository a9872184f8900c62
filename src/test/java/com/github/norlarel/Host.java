package com.github.norlarel;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import cpw.mods.fml.common.network.NetworkRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.server.SessionReplayServer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/** Test harness: one booted host per JVM (game dir target/host-run), driven tick by tick and frame by frame. */
public final class Host {
    private static Minecraft mc;
    private static SessionReplayServer server;
    private static Robot robot;

    private Host() {}

    public static synchronized Minecraft mc() {
        if (mc == null) {
            try {
                File dir = new File("target/host-run");
                new File(dir, "config/modsettings.cfg").delete();
                mc = new Minecraft(dir);
                mc.startGame();
                server = new SessionReplayServer(Collections.<String>emptyList());
                mc.loadWorld(server);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ticks(1);
            frame();
        }
        return mc;
    }

    public static void ticks(int n) {
        mc();
        for (int i = 0; i < n; i++) mc.runTick();
    }

    public static void frame() {
        mc().runFrame();
    }

    /** A payload from the server, through NetworkRegistry as the session replay sends it. */
    public static void packet(String channel, byte[] data) {
        NetworkRegistry.instance().handlePacket(new Packet250CustomPayload(channel, data), mc().func_71391_r().netManager, null);
    }

    public static List<Packet250CustomPayload> sent() {
        mc();
        return server.sent;
    }

    /** A key press and release, as the LWJGL event poll passes it. */
    public static void key(int lwjglKey, char c) {
        mc().onKey(lwjglKey, c, true);
        mc.onKey(lwjglKey, c, false);
    }

    /** RGB of window pixel x, y (top left origin) of a new frame, read from the back buffer before the swap. */
    public static int[] pixel(int x, int y) {
        mc().renderFrame();
        ByteBuffer buf = BufferUtils.createByteBuffer(3);
        GL11.glReadBuffer(GL11.GL_BACK);
        GL11.glReadPixels(x, mc.field_71440_d - 1 - y, 1, 1, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, buf);
        Display.update();
        return new int[] {buf.get(0) & 255, buf.get(1) & 255, buf.get(2) & 255};
    }

    /** Real X input through XTEST (java.awt.Robot): moves the pointer to window pixel x, y. */
    public static Robot robot(int x, int y) {
        try {
            if (robot == null) robot = new Robot();
            robot.mouseMove(Display.getX() + x, Display.getY() + y);
            return robot;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Real left click at window pixel x, y, with frames in between so the screen polls the button. */
    public static void click(int x, int y) {
        Robot r = robot(x, y);
        settle();
        r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        settle();
        r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        settle();
    }

    /** Lets the X server deliver pending input and the host see it in a few frames. */
    public static void settle() {
        robot.waitForIdle();
        for (int i = 0; i < 3; i++) {
            try { Thread.sleep(30); } catch (InterruptedException e) { }
            frame();
        }
    }

    /** Closes the screen, ends spectator mode and camera, then rejoins: a fresh world and player at spawn, no sent packets. */
    public static void reset() {
        mc().func_71373_a(null);
        packet("SpectatorSync", new byte[] {1, 0});
        packet("SpectatorSync", new byte[] {2, 0, 0, 0, 0});
        packet("SpectatorSync", new byte[] {3, -1, -1, -1, -1});
        mc.leaveWorld();
        mc.loadWorld(server);
        ticks(1);
        sent().clear();
    }
}
