// Stand-in for Minecraft 1.6.4's net.minecraft.network.INetworkManager (the game is not available here): type only.
package net.minecraft.network;

public interface INetworkManager {
}
