/*
 * Reads cooldown-start messages from the CooldownSync channel and passes each to
 * activeCooldowns.start.
 */
package com.github.norlarel.visual;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.Player;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet250CustomPayload;

public class VisualPacketHandler implements IPacketHandler {

    public void onPacketData(INetworkManager manager, Packet250CustomPayload packet, Player player) {

        if (!CooldownVisualMod.CHANNEL.equals(packet.field_73630_a)) return;

        if (packet.field_73629_c == null || packet.field_73629_c.length == 0) return;

        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(packet.field_73629_c));
            // The payload is a type byte followed, for type 1, by a float of seconds and a UTF
            // string name; other type bytes are ignored.
            byte type = dis.readByte();

            if (type == 1) {
                float seconds = dis.readFloat();
                String enchName = dis.readUTF();

                CooldownVisualMod.activeCooldowns.start(enchName, seconds);
            }
        } catch (Exception e) {
            // A truncated or malformed payload throws while being read and is only logged, leaving
            // the cooldowns unchanged.
            System.err.println("[CooldownVisual] Packet parse error: " + e.getMessage());
        }
    }
}
