// Stand-in for Forge's WorldEvent (Forge for Minecraft 1.6.4 is not available here).
package net.minecraftforge.event.world;

import net.minecraft.world.World;
import net.minecraftforge.event.Event;

public class WorldEvent extends Event {
    public final World world;

    public WorldEvent(World world) {
        this.world = world;
    }

    /** Posted when the client leaves a world. */
    public static class Unload extends WorldEvent {
        public Unload(World world) {
            super(world);
        }
    }
}
