package com.github.norlarel.guiapi.remote;

import static org.junit.Assert.assertArrayEquals;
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

/** J7: a gzip menu in one GuiAPI 06 chunk opens the menu; real clicks open folder, section, then flip a toggle (05 field value). */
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
        out.writeUTF("fly");
        out.writeUTF("Flight");
        out.writeByte(RemoteRow.KIND_TOGGLE);
        out.writeUTF("false");
        out.writeInt(0);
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
}
