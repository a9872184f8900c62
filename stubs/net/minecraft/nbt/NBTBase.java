// Stand-in for Minecraft 1.6.4's net.minecraft.nbt.NBTBase (the game is not available here).
package net.minecraft.nbt;

/** Common type of the NBT values the mod stores. */
public abstract class NBTBase {
}
