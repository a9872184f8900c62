/*
 * Client-side endpoint of the GuiAPI custom-payload channel. onPacketData filters by channel, then
 * either reassembles a chunked, gzip-compressed menu description into a GuiRemoteMenu or reads a
 * single text-input request into a GuiTextInputDialog. The static send methods encode the user's
 * answers as small packets, each tagged with its own type byte, and pass them to send. The only
 * per-instance state is menuBuffer, which carries bytes between successive menu chunks, so those
 * chunks must be handled in arrival order by the same handler instance.
 */
package com.github.norlarel.guiapi;

import com.github.norlarel.guiapi.remote.GuiRemoteMenu;
import com.github.norlarel.guiapi.remote.RemoteGroup;
import com.github.norlarel.guiapi.remote.RemoteRow;
import com.github.norlarel.guiapi.remote.RemoteSection;
import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet250CustomPayload;

/**
 * Client-side handler for the GuiAPI channel. Opens text-input dialogs and
 * remote menus sent by the server, and sends the user's answers back.
 */
@SideOnly(Side.CLIENT)
public class GuiApiPacketHandler implements IPacketHandler {

    /**
     * Packets on any other channel name are ignored, and every outgoing packet is built with this
     * name.
     */
    public static final String CHANNEL = "GuiAPI";

    /**
     * Leading type bytes: onPacketData reads 1 and 6, while the send methods only write 2, 3 and
     * 5.
     */
    private static final byte PACKET_OPEN_TEXT_INPUT = 1;
    private static final byte PACKET_RESULT = 2;
    private static final byte PACKET_CANCELLED = 3;
    private static final byte PACKET_SET_FIELD = 5;
    // menu sync: [PACKET_OPEN_MENU_CHUNK][isFirst][isLast][payloadChunk...]
    private static final byte PACKET_OPEN_MENU_CHUNK = 6;

    /** Accumulates the gzipped menu payload across packet chunks. */
    private final ByteArrayOutputStream menuBuffer = new ByteArrayOutputStream();

    @Override
    public void onPacketData(INetworkManager network, Packet250CustomPayload packet, Player player) {
        if (!CHANNEL.equals(packet.field_73630_a)) {
            return;
        }

        // Any exception or error while parsing, inflating or building a screen is printed and the
        // packet is dropped, so nothing propagates out of the handler.
        try {
            byte[] data = packet.field_73629_c;
            // Menu synchronization: collect chunks and open the menu once the
            // last chunk has arrived and the full payload is unpacked.
            if (data.length > 0 && data[0] == PACKET_OPEN_MENU_CHUNK) {
                // Flags are nonzero tests, and a packet shorter than the header counts as neither
                // first nor last. Example: [6, 1, 0, a, b, c] resets the buffer and appends a, b,
                // c; a later [6, 0, 1, d, e] appends d, e and decodes all five bytes together.
                boolean first = data.length > 1 && data[1] != 0;
                boolean last = data.length > 2 && data[2] != 0;
                if (first) {
                    // The buffer is not cleared after the last chunk, so a new menu sequence
                    // relies on its first chunk's flag to drop the previous bytes.
                    menuBuffer.reset();
                }
                // Everything after the three header bytes is payload; with fewer than three bytes
                // the length is negative, the write throws, and the catch below absorbs it.
                menuBuffer.write(data, 3, data.length - 3);
                if (last) {
                    // Inflation waits until every chunk has arrived, because the chunks are
                    // consecutive slices of one gzip stream; the inflated payload starts with a
                    // UTF title followed by the layout readGroups expects.
                    byte[] payload = gunzip(menuBuffer.toByteArray());
                    ByteArrayDataInput menuIn = ByteStreams.newDataInput(payload);
                    String title = menuIn.readUTF();
                    List<RemoteGroup> groups = readGroups(menuIn);
                    Minecraft.func_71410_x().func_71373_a(new GuiRemoteMenu(title, groups));
                }
                return;
            }

            // Non-menu packets are parsed whole: a type byte, then for type 1 an int request id, a
            // UTF title and a UTF initial text. Any other type byte is read and ignored, and empty
            // data makes readByte throw into the catch.
            ByteArrayDataInput in = ByteStreams.newDataInput(data);
            byte type = in.readByte();
            if (type == PACKET_OPEN_TEXT_INPUT) {
                int reqId = in.readInt();
                String fieldName = in.readUTF();
                String initial = in.readUTF();
                Minecraft.func_71410_x().func_71373_a(new GuiTextInputDialog(reqId, fieldName, initial));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** Inflates a gzip-compressed byte array back into the raw menu payload. */
    private static byte[] gunzip(byte[] compressed) throws IOException {
        GZIPInputStream gzIn = new GZIPInputStream(new ByteArrayInputStream(compressed));
        // The capacity is only a starting size, max(64, 3 × length): 10 compressed bytes give 64,
        // 100 give 300, and the stream grows past it as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, compressed.length * 3));
        byte[] buf = new byte[4096];
        int len;
        // With a non-empty buffer, read returns at least one byte or -1 at end of stream, so the
        // loop stops only when the data is exhausted.
        while ((len = gzIn.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        gzIn.close();
        return out.toByteArray();
    }

    /** Reads the nested group → section → row structure from a synced menu payload. */
    private static List<RemoteGroup> readGroups(ByteArrayDataInput in) {
        // Read depth first: an int group count; per group a UTF label, a UTF icon key and an int
        // section count; per section a UTF label, a UTF icon key and an int row count; per row a
        // UTF field id, a UTF label, one byte kind, a UTF value, and an int option count followed
        // by that many UTF options. A zero or negative count reads nothing at that level.
        int groupCount = in.readInt();
        List<RemoteGroup> groups = new ArrayList<RemoteGroup>();
        for (int g = 0; g < groupCount; g++) {
            String groupLabel = in.readUTF();
            String groupIconKey = in.readUTF();
            RemoteGroup group = new RemoteGroup(groupLabel, groupIconKey);
            int sectionCount = in.readInt();
            for (int s = 0; s < sectionCount; s++) {
                String label = in.readUTF();
                String iconKey = in.readUTF();
                RemoteSection section = new RemoteSection(label, iconKey);
                int rowCount = in.readInt();
                for (int r = 0; r < rowCount; r++) {
                    String fieldId = in.readUTF();
                    String rowLabel = in.readUTF();
                    // readByte is signed, so kind lies in -128..127 after widening.
                    int kind = in.readByte();
                    String value = in.readUTF();
                    int optionCount = in.readInt();
                    List<String> options = new ArrayList<String>();
                    for (int o = 0; o < optionCount; o++) {
                        options.add(in.readUTF());
                    }
                    // Rows and sections are appended to their parents' lists in payload order.
                    section.rows.add(new RemoteRow(fieldId, rowLabel, kind, value, options));
                }
                group.sections.add(section);
            }
            groups.add(group);
        }
        return groups;
    }

    /** Sends a text-input result back to the server. */
    public static void sendResult(int requestId, String value) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        // Wire format [2][int requestId][UTF value]; null is sent as the empty string because
        // writeUTF cannot encode null.
        out.writeByte(PACKET_RESULT);
        out.writeInt(requestId);
        out.writeUTF(value == null ? "" : value);
        send(out.toByteArray());
    }

    /** Tells the server the user dismissed the dialog without entering text. */
    public static void sendCancel(int requestId) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        // Wire format [3][int requestId], with no text.
        out.writeByte(PACKET_CANCELLED);
        out.writeInt(requestId);
        send(out.toByteArray());
    }

    /** Sends the new raw value of a changed field back to the server. */
    public static void sendSetField(String fieldId, String value) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        // Wire format [5][UTF fieldId][UTF value]; no request id is sent, so the field id is the
        // only key.
        out.writeByte(PACKET_SET_FIELD);
        out.writeUTF(fieldId == null ? "" : fieldId);
        out.writeUTF(value == null ? "" : value);
        send(out.toByteArray());
    }

    private static void send(byte[] data) {
        // Every outgoing packet takes this single path, wrapped as a Packet250CustomPayload on
        // CHANNEL.
        Minecraft.func_71410_x().func_71391_r()
                .func_72552_c(new Packet250CustomPayload(CHANNEL, data));
    }
}
