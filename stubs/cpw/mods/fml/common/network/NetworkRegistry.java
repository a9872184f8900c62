// Stand-in for FML's NetworkRegistry (Forge for Minecraft 1.6.4 is not available here).
package cpw.mods.fml.common.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet250CustomPayload;

/** Routes each incoming custom payload to the handlers bound to its channel. */
public class NetworkRegistry {
    private static final NetworkRegistry INSTANCE = new NetworkRegistry();
    private final Map<String, List<IPacketHandler>> channels = new HashMap<String, List<IPacketHandler>>();

    public static NetworkRegistry instance() {
        return INSTANCE;
    }

    public void registerChannel(IPacketHandler handler, String channel) {
        List<IPacketHandler> list = channels.get(channel);
        if (list == null) channels.put(channel, list = new ArrayList<IPacketHandler>());
        list.add(handler);
        System.out.println("[FML] channel " + channel + " bound");
    }

    /** Host side: hands the packet to the handlers of packet.field_73630_a; an unknown channel is ignored. */
    public void handlePacket(Packet250CustomPayload packet, INetworkManager manager, Player player) {
        List<IPacketHandler> list = channels.get(packet.field_73630_a);
        if (list == null) return;
        for (IPacketHandler h : new ArrayList<IPacketHandler>(list)) h.onPacketData(manager, packet, player);
    }
}
