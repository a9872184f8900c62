// Stand-in for Minecraft 1.6.4's net.minecraft.client.multiplayer.NetClientHandler (the game is not available here).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet;
import net.minecraft.server.SessionReplayServer;

/** The client's connection: packets go straight to the session-replay server stand-in. */
public class NetClientHandler {
    /** playerInfoList (GuiPlayerInfo), the tab list. */
    @SuppressWarnings("rawtypes")
    public List field_72559_c = new ArrayList();
    public final INetworkManager netManager = new INetworkManager() {};
    public final SessionReplayServer server;

    public NetClientHandler(SessionReplayServer server) {
        this.server = server;
    }

    /** addToSendQueue. */
    public void func_72552_c(Packet packet) {
        server.receive(packet);
    }
}
