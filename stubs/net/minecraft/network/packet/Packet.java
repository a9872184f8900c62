// Stand-in for Minecraft 1.6.4's net.minecraft.network.packet.Packet (the game is not available here): type only.
package net.minecraft.network.packet;

public abstract class Packet {
}
