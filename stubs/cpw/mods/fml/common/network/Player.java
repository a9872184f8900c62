// Stand-in for FML's network Player marker interface (Forge for Minecraft 1.6.4 is not available here).
package cpw.mods.fml.common.network;

public interface Player {
}
