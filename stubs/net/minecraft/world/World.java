// Stand-in for Minecraft 1.6.4's net.minecraft.world.World (the game is not available here).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.MovingObjectPosition;

/**
 * A flat world: grass at y = 63, stone below, air from y = 64 up, and one chest at
 * (CHEST_X, 64, CHEST_Z), beside the player's spawn at (0.5, 64, 0.5).
 */
public abstract class World {
    public static final int CHEST_X = 2, CHEST_Y = 64, CHEST_Z = 0;

    public List<Entity> field_72996_f = new ArrayList<Entity>();
    /** isRemote, under its runtime name. */
    public boolean field_72995_K;
    public final TileEntityChest chest = new TileEntityChest(CHEST_X, CHEST_Y, CHEST_Z);
    /** Particles spawned since the last entity update: name, position, velocity (or colour for "mobSpell"). */
    public final List<Particle> particles = new ArrayList<Particle>();

    public static final class Particle {
        public final String name;
        public final double x, y, z, dx, dy, dz;

        Particle(String name, double x, double y, double z, double dx, double dy, double dz) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
            this.dx = dx;
            this.dy = dy;
            this.dz = dz;
        }
    }

    public int getBlockId(int x, int y, int z) {
        if (x == CHEST_X && y == CHEST_Y && z == CHEST_Z) {
            return Block.chest.blockID;
        }
        return y == 63 ? Block.grass.blockID : y < 63 ? Block.stone.blockID : 0;
    }

    public boolean isSolid(int x, int y, int z) {
        return getBlockId(x, y, z) != 0;
    }

    public TileEntity func_72796_p(int x, int y, int z) {
        return x == CHEST_X && y == CHEST_Y && z == CHEST_Z ? chest : null;
    }

    public boolean func_72838_d(Entity entity) {
        entity.worldObj = this;
        field_72996_f.add(entity);
        return true;
    }

    public void func_72869_a(String name, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(name, x, y, z, dx, dy, dz));
    }

    /** One game tick of every entity; dead ones are removed, last tick's particles cleared. */
    public void updateEntities() {
        particles.clear();
        for (Entity e : new ArrayList<Entity>(field_72996_f)) {
            e.func_70071_h_();
        }
        for (Iterator<Entity> it = field_72996_f.iterator(); it.hasNext(); ) {
            if (it.next().field_70128_L) {
                it.remove();
            }
        }
    }

    /** The first entity (other than the viewer) or solid block along the viewer's look, within reach. */
    public MovingObjectPosition rayTrace(EntityLivingBase viewer, double reach) {
        double yaw = Math.toRadians(viewer.rotationYaw), pitch = Math.toRadians(viewer.rotationPitch);
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        double x = viewer.field_70165_t, y = viewer.field_70163_u + viewer.getEyeHeight(), z = viewer.field_70161_v;
        for (double d = 0; d <= reach; d += 0.05) {
            double px = x + dx * d, py = y + dy * d, pz = z + dz * d;
            for (Entity e : field_72996_f) {
                if (e != viewer && e instanceof EntityLivingBase && e.contains(px, py, pz)) {
                    return new MovingObjectPosition(e);
                }
            }
            int bx = (int) Math.floor(px), by = (int) Math.floor(py), bz = (int) Math.floor(pz);
            if (isSolid(bx, by, bz)) {
                return new MovingObjectPosition(bx, by, bz);
            }
        }
        return null;
    }
}
