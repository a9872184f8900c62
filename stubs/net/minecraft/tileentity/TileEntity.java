// Stand-in for Minecraft 1.6.4's net.minecraft.tileentity.TileEntity (the game is not available here).
package net.minecraft.tileentity;

/** Extra data of a block at a position. */
public class TileEntity {
    public int xCoord, yCoord, zCoord;

    public TileEntity(int x, int y, int z) {
        xCoord = x;
        yCoord = y;
        zCoord = z;
    }
}
