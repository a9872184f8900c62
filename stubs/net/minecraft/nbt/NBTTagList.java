// Stand-in for Minecraft 1.6.4's net.minecraft.nbt.NBTTagList (the game is not available here).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of tags. */
public class NBTTagList extends NBTBase {
    private final List<NBTBase> tags = new ArrayList<NBTBase>();

    public void func_74742_a(NBTBase tag) { tags.add(tag); }
    public int tagCount() { return tags.size(); }
    public NBTBase tagAt(int i) { return tags.get(i); }

    public NBTTagList copy() {
        NBTTagList c = new NBTTagList();
        for (NBTBase t : tags) {
            c.tags.add(t instanceof NBTTagCompound ? ((NBTTagCompound) t).copy() : t);
        }
        return c;
    }
}
