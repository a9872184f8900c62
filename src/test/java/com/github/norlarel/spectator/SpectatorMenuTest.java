/*
 * Presses real keys through a java.awt.Robot from Host.robot to open the spectator menu and choose
 * a slot. It then checks the last SpectatorSync packet the client sent. Two names are added to the
 * tab list before spectator mode is turned on.
 */
package com.github.norlarel.spectator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.KeyEvent;

import com.github.norlarel.Host;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiPlayerInfo;
import net.minecraft.network.packet.Packet250CustomPayload;

import org.junit.Test;

/** As a spectator, real key 1 (XTEST) opens the menu of tab-list players, key 1 again spectates the first (04 name). */
public class SpectatorMenuTest {
    /**
     * The key is pressed and released in separate ticks, with Host.settle() first each time, so
     * the game sees two distinct input states.
     */
    private static void press(Robot robot, int key) {
        robot.keyPress(key);
        Host.settle();
        Host.ticks(1);
        robot.keyRelease(key);
        Host.settle();
        Host.ticks(1);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void keyOneOpensMenuThenSpectatesFirstPlayer() {
        Minecraft mc = Host.mc();
        Host.reset();
        // Zed is added before Amy, yet Amy is expected in the first slot.
        mc.func_71391_r().field_72559_c.add(new GuiPlayerInfo("Zed"));
        mc.func_71391_r().field_72559_c.add(new GuiPlayerInfo("Amy"));
        Host.packet("SpectatorSync", new byte[] {1, 1});
        Robot robot = Host.robot(400, 200);
        // The first press only opens the menu, with nothing sent yet.
        press(robot, KeyEvent.VK_1);
        assertTrue(SpectatorMenuClient.isOpen());
        // The second press picks slot one, which sends a spectate request.
        press(robot, KeyEvent.VK_1);
        ByteArrayDataOutput expected = ByteStreams.newDataOutput();
        expected.writeByte(4);
        // writeUTF adds a 2-byte length, so the expected bytes are 4, 0, 3, 'A', 'm', 'y'.
        expected.writeUTF("Amy");
        // Only the last sent packet is checked, so earlier packets do not matter.
        Packet250CustomPayload sent = Host.sent().get(Host.sent().size() - 1);
        assertTrue(sent.field_73630_a.equals("SpectatorSync"));
        assertArrayEquals(expected.toByteArray(), sent.field_73629_c);
        Host.reset();
    }
}
