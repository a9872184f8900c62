/*
 * Decodes "SBWBlockRender" payloads into timed render blocks. Type byte 1 is followed by an int
 * block id, a meta byte, three int coordinates and a float lifetime in seconds. The decoded values
 * go to CooldownVisualMod.activeRenderBlocks.put; other type bytes are ignored.
 */
package com.github.norlarel.visual;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.Player;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet250CustomPayload;

public class BlockRenderPacketHandler implements IPacketHandler {

    public static final String CHANNEL = "SBWBlockRender";

    @Override
    public void onPacketData(INetworkManager manager, Packet250CustomPayload packet, Player player) {
        // Skip payloads that belong to other channels.
        if (!CHANNEL.equals(packet.field_73630_a)) return;
        if (packet.field_73629_c == null || packet.field_73629_c.length == 0) return;

        try {
            DataInputStream dis = new DataInputStream(
                    new ByteArrayInputStream(packet.field_73629_c));
            byte type = dis.readByte();
            if (type == 1) {
                int   blockId = dis.readInt();
                // Masking makes the byte unsigned, so a byte of -1 becomes meta 255.
                int   meta    = dis.readByte() & 0xFF;
                int   x       = dis.readInt();
                int   y       = dis.readInt();
                int   z       = dis.readInt();
                float seconds = dis.readFloat();
                // This is reached only after every field has been read. A truncated payload throws
                // first and adds nothing.
                CooldownVisualMod.activeRenderBlocks.put(blockId, meta, x, y, z, seconds);
            }
        } catch (Exception e) {
            // Errors are only logged and never propagate to the network layer.
            System.err.println("[SBWBlockRender] Packet parse error: " + e.getMessage());
        }
    }
}
