// Stand-in for Minecraft 1.6.4's net.minecraft.util.Icon (the game is not available here): an atlas sprite, type only.
package net.minecraft.util;

public interface Icon {
}
