// Stand-in for FML's TickType (Forge for Minecraft 1.6.4 is not available here).
package cpw.mods.fml.common;

/** CLIENT: around each 1/20 s game tick (data {}); RENDER: around each frame (data {Float partialTicks}). */
public enum TickType {
    WORLD, RENDER, CLIENT, PLAYER, SERVER
}
