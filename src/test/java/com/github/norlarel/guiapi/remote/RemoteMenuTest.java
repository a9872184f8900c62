package com.github.norlarel.guiapi.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.zip.GZIPOutputStream;

import com.github.norlarel.Host;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import net.minecraft.client.Minecraft;
import net.minecraft.network.packet.Packet250CustomPayload;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** A gzip menu in one GuiAPI 06 chunk opens the menu; real clicks open folder, section, then flip a toggle (05 field value). */
public class RemoteMenuTest {
    @Test
    public void rowClickSendsFieldValue() throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(new GZIPOutputStream(raw));
        out.writeUTF("Menu");
        out.writeInt(1);
        out.writeUTF("Group");
        out.writeUTF("");
        out.writeInt(1);
        out.writeUTF("Section");
        out.writeUTF("");
        out.writeInt(1);
        row(out, "fly", "Flight", RemoteRow.KIND_TOGGLE, "false");
        out.close();
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(new byte[] {6, 1, 1});
        packet.write(raw.toByteArray());

        Minecraft mc = Host.mc();
        Host.reset();
        Host.packet("GuiAPI", packet.toByteArray());
        assertTrue(mc.field_71462_r instanceof GuiRemoteMenu);
        Host.robot(10, 10);
        Host.settle();
        // The first row of each page: scaled (100, 20) (the 400x320 menu sits at y -40 on a 240 high screen).
        for (int i = 0; i < 3; i++) Host.click(200, 40);
        ByteArrayDataOutput expected = ByteStreams.newDataOutput();
        expected.writeByte(5);
        expected.writeUTF("fly");
        expected.writeUTF("true");
        Packet250CustomPayload sent = Host.sent().get(Host.sent().size() - 1);
        assertArrayEquals(expected.toByteArray(), sent.field_73629_c);
        Host.reset();
    }

    private static void row(DataOutputStream out, String field, String label, int kind, String value, String... options) throws Exception {
        out.writeUTF(field);
        out.writeUTF(label);
        out.writeByte(kind);
        out.writeUTF(value);
        out.writeInt(options.length);
        for (String o : options) out.writeUTF(o);
    }

    private static byte[] lastSent(int expectedCount) {
        assertEquals(expectedCount, Host.sent().size());
        return Host.sent().get(expectedCount - 1).field_73629_c;
    }

    private static byte[] setField(String field, String value) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        out.writeByte(5);
        out.writeUTF(field);
        out.writeUTF(value);
        return out.toByteArray();
    }

    /**
     * A menu in three chunks opens only on the last; the filter maps the clicked row to the right folder; cycle wraps,
     * the colour's custom entry and text rows go through the dialog (Esc sends nothing), confirm sends on the second
     * click and steps back; Back and Done.
     */
    @Test
    public void chunksFilterAndEveryRowKind() throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(new GZIPOutputStream(raw));
        out.writeUTF("Menu");
        out.writeInt(2);
        out.writeUTF("Alpha");
        out.writeUTF("");
        out.writeInt(0);
        out.writeUTF("Group");
        out.writeUTF("");
        out.writeInt(1);
        out.writeUTF("Section");
        out.writeUTF("");
        out.writeInt(4);
        row(out, "mode", "Mode", RemoteRow.KIND_CYCLE, "c", "a", "b", "c");
        row(out, "col", "Colour", RemoteRow.KIND_COLOR, "red", "red", "$custom$");
        row(out, "name", "Name", RemoteRow.KIND_TEXT, "ab");
        row(out, "del", "Delete", RemoteRow.KIND_CONFIRM, "");
        out.close();
        byte[] gz = raw.toByteArray();
        int third = gz.length / 3;

        Minecraft mc = Host.mc();
        Host.reset();
        for (int part = 0; part < 3; part++) {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(new byte[] {6, (byte) (part == 0 ? 1 : 0), (byte) (part == 2 ? 1 : 0)});
            int from = part * third;
            packet.write(gz, from, (part == 2 ? gz.length : from + third) - from);
            if (part == 2) assertNull(mc.field_71462_r);
            Host.packet("GuiAPI", packet.toByteArray());
        }
        assertTrue(mc.field_71462_r instanceof GuiRemoteMenu);
        Host.robot(10, 10);
        Host.settle();
        // "gr" leaves only Group, shown first; rows sit at window y 40 + 44 * row.
        Host.key(Keyboard.KEY_G, 'g');
        Host.key(Keyboard.KEY_R, 'r');
        Host.click(200, 40);
        Host.click(200, 40);
        Host.click(200, 40);
        assertArrayEquals(setField("mode", "a"), lastSent(1));
        Host.click(200, 84);
        assertTrue(mc.field_71462_r instanceof GuiFieldValueDialog);
        Host.key(Keyboard.KEY_X, 'x');
        Host.key(Keyboard.KEY_RETURN, '\r');
        assertTrue(mc.field_71462_r instanceof GuiRemoteMenu);
        assertArrayEquals(setField("col", "redx"), lastSent(2));
        Host.click(200, 128);
        assertTrue(mc.field_71462_r instanceof GuiFieldValueDialog);
        Host.key(Keyboard.KEY_ESCAPE, (char) 0);
        assertTrue(mc.field_71462_r instanceof GuiRemoteMenu);
        Host.click(200, 172);
        assertEquals(2, Host.sent().size());
        Host.click(200, 172);
        assertArrayEquals(setField("del", "confirm"), lastSent(3));
        // Back (clicked directly: Back and Done sit below the 240 high screen) steps to the top, where row 0 is the
        // empty Alpha; Back again, then Group, Section, Mode; Done closes.
        mc.field_71462_r.handleClick(150, 255, 0);
        Host.click(200, 40);
        Host.click(200, 40);
        assertEquals(3, Host.sent().size());
        mc.field_71462_r.handleClick(150, 255, 0);
        Host.click(200, 84);
        Host.click(200, 40);
        Host.click(200, 40);
        assertArrayEquals(setField("mode", "b"), lastSent(4));
        mc.field_71462_r.handleClick(250, 255, 0);
        assertNull(mc.field_71462_r);
        Host.reset();
    }
}
