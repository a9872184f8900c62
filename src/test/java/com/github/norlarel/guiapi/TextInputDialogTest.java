/*
 * Drives the GuiAPI channel through Host: payloads are a type byte, an int request id and UTF
 * strings, and each test asserts the open screen and the last payload Host recorded as sent.
 */
package com.github.norlarel.guiapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.Host;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import net.minecraft.client.Minecraft;
import net.minecraft.network.packet.Packet250CustomPayload;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** GuiAPI 01 opens the dialog with the initial text; typing and Enter send 02 req text and close it. */
public class TextInputDialogTest {
    @Test
    public void enterSendsTheEditedText() {
        Minecraft mc = Host.mc();
        Host.reset();
        ByteArrayDataOutput open = ByteStreams.newDataOutput();
        open.writeByte(1);
        open.writeInt(42);
        open.writeUTF("Имя");
        open.writeUTF("ab");
        Host.packet("GuiAPI", open.toByteArray());
        assertTrue(mc.field_71462_r instanceof GuiTextInputDialog);
        Host.frame();
        Host.key(Keyboard.KEY_C, 'c');
        // Initial text ab plus the typed c gives abc; Enter both sends it and closes the dialog.
        Host.key(Keyboard.KEY_RETURN, '\r');
        assertNull(mc.field_71462_r);
        ByteArrayDataOutput expected = ByteStreams.newDataOutput();
        expected.writeByte(2);
        expected.writeInt(42);
        expected.writeUTF("abc");
        Packet250CustomPayload sent = Host.sent().get(Host.sent().size() - 1);
        assertTrue(sent.field_73630_a.equals("GuiAPI"));
        assertArrayEquals(expected.toByteArray(), sent.field_73629_c);
    }

    /** Esc sends 03 req and closes; a truncated open, an unknown type or a cut menu chunk opens nothing and sends nothing. */
    @Test
    public void escCancelsAndBadPacketsOpenNothing() {
        Minecraft mc = Host.mc();
        Host.reset();
        // Type 1, id 9, a one-byte string T, then a zero-length string, so the dialog opens with
        // empty text.
        Host.packet("GuiAPI", new byte[] {1, 0, 0, 0, 9, 0, 1, 'T', 0, 0});
        assertTrue(mc.field_71462_r instanceof GuiTextInputDialog);
        Host.key(Keyboard.KEY_ESCAPE, (char) 0);
        assertNull(mc.field_71462_r);
        // The cancel reply holds only type 3 and the id, with no text.
        assertArrayEquals(new byte[] {3, 0, 0, 0, 9}, Host.sent().get(Host.sent().size() - 1).field_73629_c);
        // Cleared so the final check sees only what the bad packets below send.
        Host.sent().clear();
        // Cut two bytes into the id; then type 4 with a valid body; a type 6 chunk ending after
        // one flag byte; and no type byte at all.
        Host.packet("GuiAPI", new byte[] {1, 0, 0});
        Host.packet("GuiAPI", new byte[] {4, 0, 0, 0, 9, 0, 1, 'T', 0, 0});
        Host.packet("GuiAPI", new byte[] {6, 1});
        Host.packet("GuiAPI", new byte[0]);
        assertNull(mc.field_71462_r);
        assertTrue(Host.sent().isEmpty());
    }
}
