// Stand-in for Minecraft 1.6.4's net.minecraft.creativetab.CreativeTabs (the game is not available here).
package net.minecraft.creativetab;

/** A creative inventory tab; only its type is used (ItemPotion's sub-item method takes one). */
public class CreativeTabs {
}
