// Stand-in for Minecraft 1.6.4's net.minecraft.util.EnumMovingObjectType (the game is not available here).
package net.minecraft.util;

/** What the crosshair ray hit. */
public enum EnumMovingObjectType {
    TILE, ENTITY
}
