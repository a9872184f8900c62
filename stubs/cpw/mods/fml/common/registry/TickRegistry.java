// Stand-in for FML's TickRegistry (Forge for Minecraft 1.6.4 is not available here).
package cpw.mods.fml.common.registry;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.relauncher.Side;

/** Client tick handlers; the host calls tickStart/tickEnd around each game tick (CLIENT) and frame (RENDER). */
public class TickRegistry {
    private static final List<ITickHandler> HANDLERS = new ArrayList<ITickHandler>();

    public static void registerTickHandler(ITickHandler handler, Side side) {
        if (side == Side.CLIENT) HANDLERS.add(handler);
    }

    public static void tickStart(TickType type, Object... data) {
        for (ITickHandler h : new ArrayList<ITickHandler>(HANDLERS)) {
            EnumSet<TickType> ticks = h.ticks();
            if (ticks != null && ticks.contains(type)) h.tickStart(EnumSet.of(type), data);
        }
    }

    public static void tickEnd(TickType type, Object... data) {
        for (ITickHandler h : new ArrayList<ITickHandler>(HANDLERS)) {
            EnumSet<TickType> ticks = h.ticks();
            if (ticks != null && ticks.contains(type)) h.tickEnd(EnumSet.of(type), data);
        }
    }
}
