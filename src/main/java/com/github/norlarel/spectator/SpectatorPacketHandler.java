/*
 * Decodes server payloads on the "SpectatorSync" channel and pushes them into the client's
 * spectator state. The first byte picks the kind. Type 1 carries a boolean for the local player's
 * own flag, which goes to SpectatorClient.setSelfSpectator. Type 3 carries an int entity id for
 * SpectatorCameraClient.setTarget. Type 2 carries a count and that many int ids, which replace the
 * whole set through SpectatorClient.replaceAll. Unknown type bytes and payloads that fail to parse
 * leave the state unchanged.
 */
package com.github.norlarel.spectator;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet250CustomPayload;

/**
 * Клиент: получает от сервера по каналу "SpectatorSync"
 *   - состояние самого себя (PACKET_SELF)
 *   - полный набор участников режима зрителя (PACKET_SNAPSHOT)
 *   - цель камеры (PACKET_CAMERA)
 */
@SideOnly(Side.CLIENT)
public class SpectatorPacketHandler implements IPacketHandler {

    public static final String CHANNEL = "SpectatorSync";

    /**
     * Type 1 payload: one readBoolean after the type byte.
     */
    private static final byte PACKET_SELF     = 1;
    private static final byte PACKET_SNAPSHOT = 2;
    // камера привязана к сущности: entityId цели
    private static final byte PACKET_CAMERA   = 3;
    /**
     * Upper bound on a snapshot's id count, checked before the id array is allocated.
     */
    private static final int  MAX_SNAPSHOT    = 4096;

    @Override
    public void onPacketData(INetworkManager manager, Packet250CustomPayload packet, Player player) {
        // Each packet handler can be handed payloads from other channels, so anything not tagged
        // "SpectatorSync" is ignored.
        if (!CHANNEL.equals(packet.field_73630_a)) return;
        // A null or empty payload has no type byte to read, so it is dropped up front.
        if (packet.field_73629_c == null || packet.field_73629_c.length == 0) return;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.field_73629_c));
            byte type = in.readByte();
            if (type == PACKET_SELF) {
                SpectatorClient.setSelfSpectator(in.readBoolean());
                return;
            }
            if (type == PACKET_CAMERA) {
                SpectatorCameraClient.setTarget(in.readInt());
                return;
            }
            if (type != PACKET_SNAPSHOT) return;

            int count = in.readInt();
            // A negative or oversized count is refused before any array is allocated. For example,
            // a count of 5000 drops the packet and keeps the previous set.
            if (count < 0 || count > MAX_SNAPSHOT) return;

            int[] ids = new int[count];
            for (int i = 0; i < count; i++) {
                ids[i] = in.readInt();
            }
            // This runs only after every id has been read. A list cut short throws EOFException
            // inside the loop, so the old set stays in place.
            SpectatorClient.replaceAll(ids);
        } catch (Exception e) {
            // Parse failures, including a truncated payload, are only logged, so the exception
            // never leaves the network handler.
            System.err.println("[GuiAPI][Spectator] Не разобрал пакет: " + e.getMessage());
        }
    }
}
