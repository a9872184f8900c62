/*
 * Parses the server's snapshot of active lingering clouds and replaces the client's list through
 * ActiveLingeringClouds.replaceAll(). A packet must match CHANNEL, have a non-empty payload and
 * start with the snapshot byte. It then supplies a count from 0 to 256 and one fixed-size record
 * per cloud.
 */
package com.github.norlarel.potion;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet250CustomPayload;

/**
 * Клиентский обработчик канала {@code "AttrCloud"}: снимок активных lingering-облаков от сервера.
 *
 * Payload:
 * {@code [byte 1=snapshot][int count] { int id, double x y z, float radius,
 * int color, byte waiting }...}
 */
@SideOnly(Side.CLIENT)
public class LingeringCloudPacketHandler implements IPacketHandler {

    public static final String CHANNEL = "AttrCloud";

    private static final byte PACKET_SNAPSHOT = 1;
    /**
     * The count is bounded before the list is sized from it.
     */
    private static final int MAX_REASONABLE_COUNT = 256;

    @Override
    public void onPacketData(INetworkManager manager, Packet250CustomPayload packet, Player player) {
        if (!CHANNEL.equals(packet.field_73630_a)) return;
        if (packet.field_73629_c == null || packet.field_73629_c.length == 0) return;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.field_73629_c));
            if (in.readByte() != PACKET_SNAPSHOT) return;
            int count = in.readInt();
            if (count < 0 || count > MAX_REASONABLE_COUNT) return;
            // Records are collected in a local list and published only after the last one has been
            // read, so a truncated payload throws first and leaves the previous snapshot
            // unchanged.
            List<ActiveLingeringClouds.Cloud> snapshot = new ArrayList<ActiveLingeringClouds.Cloud>(count);
            for (int i = 0; i < count; i++) {
                // Each record takes 37 bytes: an int of 4, three doubles of 24, a float of 4, an
                // int of 4 and a byte of 1. For example, a count of 2 needs 74 bytes after the
                // 5-byte header.
                int id = in.readInt();
                double x = in.readDouble();
                double y = in.readDouble();
                double z = in.readDouble();
                float radius = in.readFloat();
                int color = in.readInt();
                // Any nonzero byte counts as waiting.
                boolean waiting = in.readByte() != 0;
                snapshot.add(new ActiveLingeringClouds.Cloud(id, x, y, z, radius, color, waiting));
            }
            ActiveLingeringClouds.replaceAll(snapshot);
        } catch (Exception e) {
            // Parse errors are logged with their message only, and the packet is dropped.
            System.err.println("[GuiAPI][AttrCloud] Не разобрал пакет: " + e.getMessage());
        }
    }
}
