/*
 * Reads the server's snapshot of glowing entity ids and hands it to GlowingEntities.replaceAll(),
 * which replaces the previous set. A packet is ignored unless field_73630_a equals CHANNEL and
 * field_73629_c is non-empty. The first byte must be the snapshot marker, and the count must lie
 * between 0 and 4096 before the id array is allocated.
 */
package com.github.norlarel.potion;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet250CustomPayload;

/**
 * Клиентский обработчик канала {@code "GlowSync"}: снимок id светящихся сущностей от сервера.
 *
 * Payload: {@code [byte 1=snapshot][int count] { int entityId }...}
 */
@SideOnly(Side.CLIENT)
public class GlowSyncPacketHandler implements IPacketHandler {

    public static final String CHANNEL = "GlowSync";

    private static final byte PACKET_SNAPSHOT = 1;
    /**
     * The upper bound is checked before the array is allocated, so a bad count cannot request a
     * huge array.
     */
    private static final int MAX_REASONABLE_COUNT = 4096;

    @Override
    public void onPacketData(INetworkManager manager, Packet250CustomPayload packet, Player player) {
        if (!CHANNEL.equals(packet.field_73630_a)) return;
        if (packet.field_73629_c == null || packet.field_73629_c.length == 0) return;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.field_73629_c));
            // Any other first byte is ignored silently.
            if (in.readByte() != PACKET_SNAPSHOT) return;
            int count = in.readInt();
            if (count < 0 || count > MAX_REASONABLE_COUNT) return;
            int[] ids = new int[count];
            for (int i = 0; i < count; i++) {
                ids[i] = in.readInt();
            }
            // Only a fully parsed payload reaches this call; a truncated one throws EOFException
            // first, and the previous set stays in place.
            GlowingEntities.replaceAll(ids);
        } catch (Exception e) {
            System.err.println("[GuiAPI][GlowSync] Не разобрал пакет: " + e.getMessage());
        }
    }
}
