// Stand-in for FML's FMLPostInitializationEvent (Forge for Minecraft 1.6.4 is not available here).
package cpw.mods.fml.common.event;

public class FMLPostInitializationEvent {
}
