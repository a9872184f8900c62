/*
 * Decodes a snapshot packet on the PortalGlow channel into four parallel arrays and hands them to
 * PortalGlowData in a single replaceAll. A wrong channel, an empty payload, an unknown type byte
 * or an out-of-range count returns early and leaves the previous snapshot in place, while a count
 * of zero clears it.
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
 * Клиентский приёмник пакета «PortalGlow». Формат: {@code byte type},
 * {@code int count} и {@code count × (int x, int y, int z, byte r, byte g, byte b)}.
 * Снапшот кладётся в {@link PortalGlowData} одним replaceAll.
 */
@SideOnly(Side.CLIENT)
public class PortalGlowPacketHandler implements IPacketHandler {

    public static final String CHANNEL = "PortalGlow";

    private static final byte PACKET_SNAPSHOT = 1;

    /** Потолок на count в пакете — защита от некорректных данных. */
    private static final int MAX_REASONABLE_COUNT = 8192;

    @Override
    public void onPacketData(INetworkManager manager, Packet250CustomPayload packet, Player player) {
        if (!CHANNEL.equals(packet.field_73630_a)) {
            return;
        }
        byte[] data = packet.field_73629_c;
        if (data == null || data.length == 0) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int type = in.readByte();
            if (type != PACKET_SNAPSHOT) {
                return;
            }
            int count = in.readInt();
            // Bounds the four array allocations before any entry is read; each entry takes 15
            // bytes, so a two-entry packet is 1 + 4 + 30 = 35 bytes.
            if (count < 0 || count > MAX_REASONABLE_COUNT) {
                return;
            }
            if (count == 0) {
                PortalGlowData.clear();
                return;
            }
            int[] nx = new int[count];
            int[] ny = new int[count];
            int[] nz = new int[count];
            int[] nrgb = new int[count];
            for (int i = 0; i < count; i++) {
                nx[i] = in.readInt();
                ny[i] = in.readInt();
                nz[i] = in.readInt();
                // Masking with 0xFF turns the signed byte into 0..255, so a byte of -1 cannot
                // sign-extend over the other channels; r=255, g=0, b=16 packs to 0xFF0010.
                int r = in.readByte() & 0xFF;
                int g = in.readByte() & 0xFF;
                int b = in.readByte() & 0xFF;
                nrgb[i] = (r << 16) | (g << 8) | b;
            }
            // Reached only after every entry is read, so a truncated payload throws into the catch
            // and publishes nothing.
            PortalGlowData.replaceAll(nx, ny, nz, nrgb);
        } catch (Exception e) {
            System.err.println("[GuiAPI][PortalGlow] Не разобрал пакет: " + e.getMessage());
        }
    }
}
