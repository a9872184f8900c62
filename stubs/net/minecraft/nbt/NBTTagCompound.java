// Stand-in for Minecraft 1.6.4's net.minecraft.nbt.NBTTagCompound (the game is not available here).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Named values; numbers are kept boxed, tags as they are. */
public class NBTTagCompound extends NBTBase {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public void func_74757_a(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void func_74768_a(String key, int value) { values.put(key, value); }
    public void func_74774_a(String key, byte value) { values.put(key, value); }
    public void func_74782_a(String key, NBTBase tag) { values.put(key, tag); }
    public boolean func_74764_b(String key) { return values.containsKey(key); }

    public int getInteger(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public byte getByte(String key) { return (byte) getInteger(key); }
    public boolean getBoolean(String key) { return getInteger(key) != 0; }

    public NBTTagList getTagList(String key) {
        Object v = values.get(key);
        return v instanceof NBTTagList ? (NBTTagList) v : new NBTTagList();
    }

    public NBTTagCompound copy() {
        NBTTagCompound c = new NBTTagCompound();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            c.values.put(e.getKey(), v instanceof NBTTagCompound ? ((NBTTagCompound) v).copy()
                    : v instanceof NBTTagList ? ((NBTTagList) v).copy() : v);
        }
        return c;
    }
}
