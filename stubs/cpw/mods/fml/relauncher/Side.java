// Stand-in for FML's Side (Forge for Minecraft 1.6.4 is not available here).
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
