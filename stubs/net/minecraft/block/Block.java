// Stand-in for Minecraft 1.6.4's net.minecraft.block.Block (the game is not available here).
package net.minecraft.block;

/** A block type; the flat world uses stone (1), grass (2) and the chest (54). RGB is its plain colour. */
public class Block {
    public static final Block[] field_71973_m = new Block[4096];
    public static final Block stone = new Block(1, 0x7F7F7F);
    public static final Block grass = new Block(2, 0x5A9A3A);
    public static final Block chest = new Block(54, 0x8B5A2B);

    public final int blockID;
    public final int color;

    public Block(int id, int color) {
        this.blockID = id;
        this.color = color;
        field_71973_m[id] = this;
    }
}
