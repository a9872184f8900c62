// Stand-in for Minecraft 1.6.4's net.minecraft.client.multiplayer.WorldClient (the game is not available here).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/** The client's copy of the flat world. */
public class WorldClient extends World {
    public final Minecraft mc;

    public WorldClient(Minecraft mc) {
        this.mc = mc;
        this.field_72995_K = true;
    }

    public Entity func_73045_a(int id) {
        for (Entity e : field_72996_f) {
            if (e.field_70157_k == id) {
                return e;
            }
        }
        return null;
    }
}
