// Stand-in for Minecraft 1.6.4's net.minecraft.network.packet.Packet250CustomPayload (the game is not available here).
package net.minecraft.network.packet;

/** A custom payload: a channel name and its bytes. */
public class Packet250CustomPayload extends Packet {
    public String field_73630_a;
    public byte[] field_73629_c;

    public Packet250CustomPayload(String channel, byte[] data) {
        this.field_73630_a = channel;
        this.field_73629_c = data;
    }
}
